/*
 * Shows one income amount with its title and, on a tap, opens one of two income activities chosen
 * by the title text. newInstance stores both values in the argument Bundle, onCreate reads them
 * back into fields, and setViewData copies them into the views. Those views are stored by
 * findViewById, so it must run before setViewData and setClickEvent.
 */
package com.dz.financing.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.mine.AccumulatedIncomeDongfangActivity;
import com.dz.financing.activity.mine.RecentIncomeDongfangActivity;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;

@SuppressLint("ValidFragment")
public class AccumulatedIncomeFragment extends BaseFragment {

  private String            accumulatedIncome;
  private String            title;
  private LinearLayout      mLlIncome;
  private TextView          mTvTitle;
  private TextView          mTvAccumulatedIncome;
  
  /**
   * Sets only the amount and leaves the title null, so setViewData changes nothing until a title
   * comes through arguments or updateArguments.
   */
  public AccumulatedIncomeFragment(String accumulatedIncome) {
    this.accumulatedIncome = accumulatedIncome;
  }

  public AccumulatedIncomeFragment( ) {
      
    }

  /**
   * The "acc_income" and "title" keys must match the ones onCreate and updateArguments use.
   * Arguments survive the fragment being recreated, so the values come back on restore.
   */
  public static AccumulatedIncomeFragment newInstance(String accumulatedIncome,String title) {
    AccumulatedIncomeFragment accumulatedIncomeFragment =  new AccumulatedIncomeFragment();
    Bundle bundle = new Bundle();
    bundle.putString("acc_income", accumulatedIncome);
    bundle.putString("title", title);
    accumulatedIncomeFragment.setArguments(bundle);
    return accumulatedIncomeFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // The Bundle is null when a constructor was used without setArguments; the fields then keep
    // whatever they already hold.
    if (bundle != null) {
      accumulatedIncome = bundle.getString("acc_income");
      title = bundle.getString("title");
    }
  }

  @Override
  public int setLayoutId() {
    return R.layout.fragment_accumulated_income;
  }

  @Override
  public void findViewById(View view) {
    mLlIncome = (LinearLayout) view.findViewById(R.id.ll_dongfang_income);
    mTvTitle = (TextView) view.findViewById(R.id.tv_mine_dongfang_income_title);
    mTvAccumulatedIncome = (TextView) view.findViewById(R.id.tv_mine_dongfang_accumulated_income);
  }

  @Override
  public void setViewData() {
    // Both strings must be non-empty; if either is missing, neither view is touched and the
    // layout's own text stays.
    if (StringHelper.notEmptyAndNull(accumulatedIncome) && StringHelper.notEmptyAndNull(title)) {
      mTvAccumulatedIncome.setText(accumulatedIncome);
      mTvTitle.setText(title);
    }
  }

  @Override
  public void setClickEvent() {
    mLlIncome.setOnClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        // Only an exact match with one of the two fixed title literals opens an activity; any
        // other title makes the tap do nothing.
        if("累计收益(元)".equals(title)) {
          getContext().startActivity(
            AccumulatedIncomeDongfangActivity.getIntent(getContext(), AccumulatedIncomeDongfangActivity.class));
        }else if("待收总利息(元)".equals(title)) {
          getContext().startActivity(
            RecentIncomeDongfangActivity.getIntent(getContext(), RecentIncomeDongfangActivity.class));
        }
      }
    });
  }
  /**
   * Writes the new values into the Bundle as well, so a recreated fragment reads them in onCreate.
   * The views are not refreshed here; they change only when setViewData runs again.
   */
  public void updateArguments(String accumulatedIncome,String title) {
    this.accumulatedIncome = accumulatedIncome;
    this.title = title;
    Bundle bundle = getArguments();
    if (bundle != null) {
      bundle.putString("acc_income", accumulatedIncome);
      bundle.putString("title", title);
    }
  }
}
