/*
 * Edits a goods name while a counter shows "n/40", with the count part coloured green. The counter
 * is filled in from the "name" extra at start and recomputed on every text change. Confirm returns
 * the name and the counter text under result code 101; the back button leaves without setting a
 * result.
 */
package com.quadevan.hotel.activity.personal.manage;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.utils.StringUtils;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.hotel.R;

import butterknife.BindView;
import butterknife.OnClick;

public class EditGoodsNameActivity extends BaseActivity {

    @BindView(R.id.baseTitle)
    BaseTitleBar baseTitle;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setImmerseLayout(baseTitle.layout_title, false);
        // The starting intent must carry extras. An empty or missing name leaves both the field
        // and the counter as laid out.
        String name = getIntent().getExtras().getString("name", "");
        if(!TextUtils.isEmpty(name)){
            etInput.setText(name);
            // Converts the Editable to a String; length counts UTF-16 chars, so an emoji counts as
            // two.
            String inputLen = "" + etInput.getText();
            int len = 0;
            if (!TextUtils.isEmpty(inputLen)) {
                len = inputLen.length();
            }
            String describes = len + "/" + 40;
            // describes.length()-3 marks the end of the count part. "12/40" has length 5, so chars
            // 0 to 2 ("12") turn green; for "5/40" only "5" does. The 40 is only displayed here.
            SpannableStringBuilder builder = StringUtils.changePartTextColor(EditGoodsNameActivity.this, describes, R.color.green, 0, describes.length() - 3);
            tvNum.setText(builder);
        }
    }

    @Override
    protected void addListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; both hold the same text at this point.
                String inputLen = "" + etInput.getText();
                int len = 0;
                if (!TextUtils.isEmpty(inputLen)) {
                    len = inputLen.length();
                }
                // Same formula as in initData, rerun on every edit, including a programmatic
                // setText.
                String describes = len + "/" + 40;
                SpannableStringBuilder builder = StringUtils.changePartTextColor(EditGoodsNameActivity.this, describes, R.color.green, 0, describes.length() - 3);
                tvNum.setText(builder);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int findViewByLayout() {
        return R.layout.activity_manage_goodsname;
    }

    @OnClick({R.id.btn_title_left, R.id.btn_confirm})
    public void myClick(View view){
        switch (view.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                String s = "" + etInput.getText();
                // An empty name shows a toast and keeps the screen open.
                if(!TextUtils.isEmpty(s)){
                    Intent intent=new Intent();
                    intent.putExtra("name",s);
                    // The counter goes back as plain text, e.g. "12/40"; its colour span is lost.
                    intent.putExtra("num",""+tvNum.getText());
                    // The caller must match result code 101 to read "name" and "num".
                    setResult(101,intent);
                    onBackPressed();
                }else{
                    ToastUtils.showToast("请输入商品名称!", 100);
                }
                break;
        }
    }
}
