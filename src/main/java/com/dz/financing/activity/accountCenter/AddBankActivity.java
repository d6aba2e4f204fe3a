/*
 * Binds a bank card to the account in up to two steps. As the card number is typed, the bank is
 * looked up to fill in its icon, name, deposit-limit tip and bank code. The first submit sends
 * only the encoded card number and bank code. If that reply says the card is not yet bound, the
 * phone and auth-code fields appear and `bankBind` becomes 1, so the next submit goes to the full
 * bind request. A separate limit request at start fills a link title and a URL that opens in a web
 * page, and a successful bind with type 11 opens `SetTradePwdActivity` before closing.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.api.accountCenter.BankCardAuthCodeAPI;
import com.dz.financing.api.accountCenter.BankCardBindAPI;
import com.dz.financing.api.accountCenter.BankCardLimitAPI;
import com.dz.financing.api.accountCenter.BankCardQueryAPI;
import com.dz.financing.api.more.NewCardBindAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.BankCardAuthCodeModel;
import com.dz.financing.model.accountCenter.BankCardBindModel;
import com.dz.financing.model.accountCenter.BankCardLimitModel;
import com.dz.financing.model.accountCenter.BankCardQueryModel;
import com.dz.financing.model.more.NewCardBindModel;
import com.dz.financing.view.CircleProgressButton;
import com.dz.financing.view.InputView;
import com.dz.financing.view.InputWithCountDownView;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBankActivity extends BaseSwipeActivity
{
	private Toolbar mToolbar;

	private InputView            mViewBankNum;
	private ImageView            mIvBankIcon;
	private TextView             mTvBankName;
	private InputWithCountDownView mViewTel;
	private InputView            mViewAuthCode;
	private CircleProgressButton mViewSubmit;
	private TextView             mTvTips;

	private BankCardQueryModel    mModelBankCardQuery;
	private BankCardAuthCodeModel mModelBankCardAuthCode;
	private BankCardBindModel     mModelBankCardBind;

	/**
	 * Code of the bank found for the current card number. It is empty (or null before any lookup)
	 * while no bank is known, and both bind requests send it.
	 */
	private String mBankCode;

	/**
	 * Type passed in under `TYPE`; the value 11 makes a successful bind open
	 * `SetTradePwdActivity`.
	 */
	private int mType;
	
	private LinearLayout mLlLimit;
	private TextView     mTvLimitTitle;
	/**
	 * Set only by a successful limit response; while it is null or empty, clicking the limit row
	 * does nothing.
	 */
	private String       mUrlBankLimit;

	private BankCardLimitModel mModelBankCard;
	
	/**
	 * Bind step: 0 means only the card number is sent, and 1 means phone and auth code are also
	 * needed. Both the submit handler and the text watcher branch on it.
	 */
	private int bankBind;
	
	private NewCardBindModel mModelNewCardBind;

	/**
	 * 跳转Intent
	 *
	 * @param context Context
	 * @param cls     Class<?>
	 *
	 * @return Intent
	 */
	public static Intent getIntent(Context context, Class<?> cls, int type)
	{
		// The type is stored under the same `TYPE` key that `handleExtra` reads back.
		Intent intent = new Intent();
		intent.putExtra("TYPE", type);
		intent.setClass(context, cls);
		return intent;
	}

	@Override
	public boolean handleExtra(Bundle savedInstanceState)
	{
		// The intent extra defaults to 0; a saved instance state replaces it only when it holds TYPE.
		mType = getIntent().getIntExtra("TYPE",0);
		if (savedInstanceState != null)
		{
			mType = savedInstanceState.getInt("TYPE", mType);
		}
		return false;
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_add_bank);
	}

	@Override
	public void findViewById()
	{
		mToolbar = (Toolbar) findViewById(R.id.toolbar_add_bank);

		mViewBankNum = (InputView) findViewById(R.id.view_add_bank_bank_number);
		mIvBankIcon = (ImageView) findViewById(R.id.iv_add_bank_bank_icon);
		mTvBankName = (TextView) findViewById(R.id.tv_add_bank_bank_name);
		mViewTel = (InputWithCountDownView) findViewById(R.id.view_add_bank_tel);
		mViewAuthCode = (InputView) findViewById(R.id.view_add_bank_auth_code);
		mTvLimitTitle = (TextView) findViewById(R.id.tv_add_bank_limit);
		mViewSubmit = (CircleProgressButton) findViewById(R.id.view_add_bank_submit);
		mTvTips = (TextView) findViewById(R.id.tv_add_bank_tips);
		mLlLimit = (LinearLayout) findViewById(R.id.ll_add_bank_limit);
		
	}

	@Override
	public void setViewData()
	{
		mTvTips.setVisibility(View.GONE);
		// Phone and auth-code fields stay hidden until the first bind step reports that the card
		// is not yet bound.
		mViewTel.setVisibility(View.GONE);
		mViewAuthCode.setVisibility(View.GONE);
		
		// Every setup starts at the first step, whatever was on screen before.
		bankBind = 0 ;
		
		// Underlines the limit title so the row reads as a link.
		mTvLimitTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvLimitTitle.getPaint().setAntiAlias(true);

		mToolbar.setNavigationOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View view)
			{
				finish();
			}
		});

		mViewBankNum.setContentInputType(InputType.TYPE_CLASS_NUMBER);
		mViewTel.getInputView().setContentInputType(InputType.TYPE_CLASS_NUMBER);
		mViewAuthCode.setContentInputType(InputType.TYPE_CLASS_NUMBER);

		// Fills the limit title and URL; it needs the views found in `findViewById` to exist
		// already.
		requestBankCardLimit();
	}

	@Override
	public void setClickEvent()
	{
		mViewSubmit.setOnClickListener(noDoubleClickListener);
		// The same watcher is attached to all three inputs, so any edit re-checks the submit
		// button for the current step.
		mViewBankNum.addContentTextChangedListener(textWatcher);
		mViewTel.getInputView().addContentTextChangedListener(textWatcher);
		mViewAuthCode.addContentTextChangedListener(textWatcher);
		mLlLimit.setOnClickListener(noDoubleClickListener);

		mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener()
		{
			@Override
			public void onNoDoubleClick(View view)
			{
				// An auth code is requested only for an 11-character phone number; any other
				// length is ignored without a message.
				if (StringHelper.notEmptyAndNull(mViewTel.getContentText()) && mViewTel.getContentText().length() == 11)
				{
					requestBankCardAuthCode();
				}
			}
		});
	}

	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Step 0 needs a card number and a known bank code; step 1 also needs phone and auth
			// code. Any other `bankBind` value leaves the button as it is.
			if(bankBind == 0){
				if (StringHelper.notEmptyAndNull(mViewBankNum.getContentText()) && StringHelper.notEmptyAndNull(mBankCode))
				{
					mViewSubmit.setEnabled(true);
				} else
				{
					mViewSubmit.setEnabled(false);
				}
			}else if(bankBind == 1){
				if (StringHelper.notEmptyAndNull(mViewBankNum.getContentText()) 
						&& StringHelper.notEmptyAndNull(mBankCode)
						&& StringHelper.notEmptyAndNull(mViewTel.getContentText())
						&& StringHelper.notEmptyAndNull(mViewAuthCode.getContentText())
						)
				{
					mViewSubmit.setEnabled(true);
				} else
				{
					mViewSubmit.setEnabled(false);
				}
			}
			

			// A lookup runs when the length is exactly 8 or above 15. For example, typing
			// "12345678" queries once, digits 9 to 15 keep that result without a new query, and
			// every digit from the 16th on queries again.
			if (StringHelper.notEmptyAndNull(mViewBankNum.getContentText()) && mViewBankNum.getContentText().length() >= 8)
			{
				if (mViewBankNum.getContentText().length() == 8 || mViewBankNum.getContentText().length() > 15)
				{
					requestBankCardQuery();
				}
			} else if (TextUtils.isEmpty(mViewBankNum.getContentText()) || mViewBankNum.getContentText().length() < 8)
			{
				mIvBankIcon.setVisibility(View.GONE);
				mTvBankName.setVisibility(View.GONE);
				mTvTips.setVisibility(View.GONE);
				mBankCode = "";
				mViewSubmit.setEnabled(false);
			}
		}
	};

	private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener()
	{
		@Override
		public void onNoDoubleClick(View view)
		{
			if (view == mViewSubmit)
			{
				// The button's progress state is opened before the request is started. It is closed
				// by clickClose in the bind callbacks, or at once when the request is not sent.
				mViewSubmit.clickOpen();
				if(bankBind == 0){
					requestNewBankCardBind();
				}else if(bankBind == 1){
					requestBankCardBind();
				}
				
			} else if (view == mLlLimit)
			{
				// The URL arrives only with a successful limit response; until then the click is
				// ignored.
				if (StringHelper.notEmptyAndNull(mUrlBankLimit))
				{
					startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlBankLimit));
				}
			}
		}
	};

	private void requestBankCardQuery()
	{
		// Without a network connection no lookup is sent, and the current bank data stays as it
		// is.
		if (!NetWorkHelper.isNetworkAvailable(this))
		{
			Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else
		{
			try
			{
				// The card number is encoded with `AppSafeHelper` before it is sent; a thrown
				// exception is only printed.
				BankCardQueryAPI.requestBankQuery(mContext, AppSafeHelper.encode(mViewBankNum.getContentText()))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<BankCardQueryModel>()
						{
							@Override
							public void onCompleted()
							{
							
							}
							
							@Override
							public void onError(Throwable e)
							{
								// Only socket timeouts are shown to the user; other errors leave
								// the screen unchanged.
								if (e.toString().contains("SocketTimeoutException"))
								{
									Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onNext(BankCardQueryModel bankCardQueryModel)
							{
								mModelBankCardQuery = bankCardQueryModel;
								if (mModelBankCardQuery.bizSucc)
								{
									updateBankCardQuery();
								} else
								{
									// A failed lookup clears the bank the same way as a short
									// number does, so no bind can be submitted for an unknown
									// card.
									mIvBankIcon.setVisibility(View.GONE);
									mTvBankName.setVisibility(View.GONE);
									mTvTips.setVisibility(View.GONE);
									mBankCode = "";
									mViewSubmit.setEnabled(false);
									Toast.makeText(mContext, mModelBankCardQuery.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void updateBankCardQuery()
	{
		mIvBankIcon.setVisibility(View.VISIBLE);
		mTvBankName.setVisibility(View.VISIBLE);
		Picasso.with(mContext)
				.load(mModelBankCardQuery.resData.bankIconUrl)
				.error(R.mipmap.ic_bank_default)
				.placeholder(R.mipmap.ic_bank_default)
				.into(mIvBankIcon);

		mTvBankName.setText(mModelBankCardQuery.resData.bankName);

		// This is the only place a non-empty bank code is set; both bind requests and the submit
		// rule depend on it.
		mBankCode = mModelBankCardQuery.resData.bankCode;
		
		mTvTips.setVisibility(View.VISIBLE);
		mTvTips.setText(mModelBankCardQuery.depositLimitMsg);
		
	}

	private void requestBankCardAuthCode()
	{
		if (!NetWorkHelper.isNetworkAvailable(this))
		{
			Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else
		{
			BankCardAuthCodeAPI.requestAuthCode(mContext, mViewTel.getContentText())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<BankCardAuthCodeModel>()
					{
						@Override
						public void onCompleted()
						{

						}

						@Override
						public void onError(Throwable e)
						{
							if (e.toString().contains("SocketTimeoutException"))
							{
								Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onNext(BankCardAuthCodeModel bankCardAuthCodeModel)
						{
							mModelBankCardAuthCode = bankCardAuthCodeModel;
							if (mModelBankCardAuthCode.bizSucc)
							{
								// The countdown starts only after the server accepts the request,
								// so a failed send leaves the button free for a retry.
								mViewTel.getCountDownView().handleCountDown();
								updateBankCardAuthCode();
							} else if (mModelBankCardAuthCode.errCode.equals("FORCE_LOG_OUT"))
							{
								DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
								{
									@Override
									public void onNoDoubleClick(View view)
									{
										logoutAndToHome(mContext);
										DialogHelper.dismissTwoDeviceDialog();
									}
								});
							} else
							{
								Toast.makeText(mContext, mModelBankCardAuthCode.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	private void updateBankCardAuthCode()
	{
		Toast.makeText(mContext, getResources().getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
	}

	private void requestBankCardBind()
	{
		if (!NetWorkHelper.isNetworkAvailable(this))
		{
			Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
			// Nothing was sent, so the progress state opened by the submit click is closed here.
			mViewSubmit.clickClose();
		} else
		{
			try
			{
				// The second step sends the encoded card number, bank code, phone and auth code
				// together.
				BankCardBindAPI.requestBind(mContext
						, AppSafeHelper.encode(mViewBankNum.getContentText())
						, mBankCode
						, mViewTel.getContentText()
						, mViewAuthCode.getContentText())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<BankCardBindModel>()
						{
							@Override
							public void onCompleted()
							{
								// The progress state closes on completion or on error, so it stays
								// open while `onNext` handles the reply.
								mViewSubmit.clickClose();
							}

							@Override
							public void onError(Throwable e)
							{
								mViewSubmit.clickClose();
								if (e.toString().contains("SocketTimeoutException"))
								{
									Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onNext(BankCardBindModel bankCardBindModel)
							{
								mModelBankCardBind = bankCardBindModel;
								if (mModelBankCardBind.bizSucc)
								{
									updateBankCardBind();
								} else if (mModelBankCardBind.errCode.equals("FORCE_LOG_OUT"))
								{
									DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
									{
										@Override
										public void onNoDoubleClick(View view)
										{
											logoutAndToHome(mContext);
											DialogHelper.dismissTwoDeviceDialog();
										}
									});
								} else
								{
									Toast.makeText(mContext, mModelBankCardBind.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						});
			} catch (Exception e)
			{
				// If building the request throws, no callback will arrive, so progress is closed
				// here.
				mViewSubmit.clickClose();
				e.printStackTrace();
			}
		}
	}

	private void updateBankCardBind()
	{
		Toast.makeText(this, "绑卡成功!", Toast.LENGTH_SHORT).show();
		// Type 11 goes on to the trade-password screen; every type closes this screen.
		if (mType == 11)
		{
			startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
		}
		finish();
	}

	private void requestBankCardLimit(){
		// Without a network the limit request is skipped silently, and the row keeps its layout
		// text with no URL.
		if (NetWorkHelper.isNetworkAvailable(this))
		{
			BankCardLimitAPI.requestBankCardLimit(this)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<BankCardLimitModel>()
					{
						@Override
						public void onCompleted()
						{

						}

						@Override
						public void onError(Throwable e)
						{

						}

						@Override
						public void onNext(BankCardLimitModel bankCardLimitModel)
						{
							mModelBankCard = bankCardLimitModel;

							if (mModelBankCard.bizSucc)
							{
								updateBankCardView();
							} else
							{
								Toast.makeText(AddBankActivity.this, mModelBankCard.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
	
    private void updateBankCardView(){
	    mTvLimitTitle.setText(mModelBankCard.title);
	    // This URL is what the limit-row click opens.
	    mUrlBankLimit = mModelBankCard.url;
    }
	
	private void requestNewBankCardBind(){
		try {
			// The first step sends only the encoded card number and bank code; its reply decides
			// whether a second step is needed.
			NewCardBindAPI.requestNewBind(mContext
					, AppSafeHelper.encode(mViewBankNum.getContentText())
					, mBankCode)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<NewCardBindModel>() {

				@Override
				public void onCompleted() {
						
				}

				@Override
				public void onError(Throwable e) {
					mViewSubmit.clickClose();
					if (e.toString().contains("SocketTimeoutException"))
					{
						Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onNext(NewCardBindModel cardBindModel) {
					// `onCompleted` is empty here, so progress is closed when the reply arrives or
					// in `onError`.
					mViewSubmit.clickClose();
					
					mModelNewCardBind = cardBindModel;
					if(mModelNewCardBind.bizSucc){
						updateNewCardBind();
					}else{
						Toast.makeText(mContext, mModelNewCardBind.errMsg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			mViewSubmit.clickClose();
			e.printStackTrace();
		}
	}
	
	private void updateNewCardBind(){
		// A true `bankBindStatus` finishes the bind at once, with the same outcome as
		// `updateBankCardBind`.
		if(mModelNewCardBind.bankBindStatus){
			Toast.makeText(this, "绑卡成功!", Toast.LENGTH_SHORT).show();
			if (mType == 11)
			{
				startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
			}
			finish();
		}else{
			mViewTel.setVisibility(View.VISIBLE);
			mViewAuthCode.setVisibility(View.VISIBLE);
			
			// Switches to the second step. Submit stays disabled until the watcher sees card
			// number, bank code, phone and auth code all filled.
			bankBind = 1;
			mViewSubmit.setEnabled(false);
		}
	}
	
}
