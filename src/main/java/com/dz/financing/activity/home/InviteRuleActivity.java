/*
 * Shows a rules image whose URL comes from the launching Intent, or a bundled image when no usable
 * URL is given. The static getIntent builds that Intent; handleExtra reads the URL into mUrlRule
 * before super.onCreate runs, and setViewData displays it.
 */
package com.dz.financing.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.dz.financing.R;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.squareup.picasso.Picasso;

public class InviteRuleActivity extends BaseSwipeActivity {

    /**
     * Key used both for the Intent extra and for the saved-state lookup.
     */
    public static final String RULE = "rule";
    private Toolbar mToolbar;
    private ImageView mIvRule;
    private String mUrlRule;

    /**
     * 获取跳转到InviteRuleActivity的Intent
     *
     * @param context 跳转前的context
     * @param cls 跳转到的activity的类对象
     * @param rule 规则的图片地址
     * @return 包含rule地址的Intent
     */
    public static Intent getIntent(Context context, Class<?> cls, String rule) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // The URL is stored under RULE, the key handleExtra reads back.
        intent.putExtra(RULE, rule);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mUrlRule is already set when the superclass setup
        // starts.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // This is Activity's own no-argument getIntent, not the static factory above; a missing
        // extra gives null.
        mUrlRule = getIntent().getStringExtra(RULE);

        // A restored state overrides the intent extra only when it holds RULE.
        if (savedInstanceState != null) {
            mUrlRule = savedInstanceState.getString(RULE, mUrlRule);
        }

        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invite_rule);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_invite_rule);
        mIvRule = (ImageView) findViewById(R.id.iv_rule);
    }

    @Override
    public void setViewData() {
        // When StringHelper.notEmptyAndNull rejects the URL, the bundled image is shown; otherwise
        // Picasso loads the URL into mIvRule.
        if (StringHelper.notEmptyAndNull(mUrlRule)) {
            Picasso.with(mContext).load(mUrlRule).into(mIvRule);
        } else {
            mIvRule.setImageResource(R.mipmap.ic_invite_rule_background);
        }
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                finish();

            }
        });
    }
}
