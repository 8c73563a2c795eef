/*
 * Collects a company's details for enterprise certification and passes them on to
 * EnterAuthSecondActivity. Industry, nature and scale are picked in TypeListActivity, launched
 * with request codes 1000, 1001 and 1002. Each pick comes back through onActivityResult, which
 * stores the chosen bean, shows its name and can cache the option list for the next launch.
 * enterpriseCertification checks the fields in a fixed order and sends ids, names and text as
 * extras. The activity registers itself with ActivityStack on creation.
 */
package com.dalteria.android.recruit.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.recruit.bean.JobSimpleDataBean;
import com.dalteria.android.util.ActivityStack;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;

public class EnterAuthActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private TextView industryText;
    private TextView natureText;
    private TextView scaleText;
    private LinearLayout industrySelect;
    private LinearLayout natureSelect;
    private LinearLayout scaleSelect;
    private EditText companyEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private EditText detailEdit;

    //选项数据
    private JobSimpleDataBean industryBean;
    /**
     * Chosen items stay null until a picker returns RESULT_OK. In this class the matching labels
     * are only written together with them, so the empty-label checks in enterpriseCertification
     * keep getId from being called on null.
     */
    private JobSimpleDataBean natureBean;
    private JobSimpleDataBean scaleBean;
    /**
     * Cached option lists, empty at first; each is sent back into TypeListActivity as "datas" and
     * is replaced only when a result reports isTake as false.
     */
    private ArrayList<JobSimpleDataBean> industryList;
    private ArrayList<JobSimpleDataBean> natureList;
    private ArrayList<JobSimpleDataBean> scaleList;

    /**
     * Upper limit on the company name length, enforced by the text watcher.
     */
    private int maxCompanyLength = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_auth);
        initStatueBarColor(R.id.title_bg,"#fafafa",true);
        ActivityStack.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_go_next);
        industryText = (TextView) findViewById(R.id.tv_industry);
        natureText = (TextView) findViewById(R.id.tv_nature);
        scaleText = (TextView) findViewById(R.id.tv_scale);
        industrySelect = (LinearLayout) findViewById(R.id.ll_industry_select);
        natureSelect = (LinearLayout) findViewById(R.id.ll_nature_select);
        scaleSelect = (LinearLayout) findViewById(R.id.ll_scale_select);
        addressEdit = (EditText) findViewById(R.id.et_address);
        companyEdit = (EditText) findViewById(R.id.et_company);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        nextButton.setOnClickListener(this);
        industrySelect.setOnClickListener(this);
        natureSelect.setOnClickListener(this);
        scaleSelect.setOnClickListener(this);
        industryList = new ArrayList<>();
        natureList = new ArrayList<>();
        scaleList = new ArrayList<>();
        companyEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = companyEdit.getSelectionStart();
                selectionEnd = companyEdit.getSelectionEnd();
                // When the text grows past maxCompanyLength, the character just before the cursor
                // (the one just typed) is deleted, and the text and cursor are set again.
                if(temp.length() > maxCompanyLength){
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionStart;
                    companyEdit.setText(s);
                    companyEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each selector launches TypeListActivity with the same code as the request code and as
        // "type", along with a title string and the cached list, so onActivityResult can tell the
        // three pickers apart.
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_go_next:
                enterpriseCertification();
                break;
            case R.id.ll_industry_select:
                Intent intent = new Intent(this, TypeListActivity.class);
                intent.putExtra("typeName", getString(R.string.recruit_select_industry));
                intent.putExtra("type", 1000);
                intent.putParcelableArrayListExtra("datas", industryList);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_nature_select:
                Intent intent1 = new Intent(this, TypeListActivity.class);
                intent1.putExtra("typeName", getString(R.string.recruit_select_nature));
                intent1.putExtra("type", 1001);
                intent1.putParcelableArrayListExtra("datas", natureList);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.ll_scale_select:
                Intent intent2 = new Intent(this, TypeListActivity.class);
                intent2.putExtra("typeName", getString(R.string.recruit_select_scale));
                intent2.putExtra("type", 1002);
                intent2.putParcelableArrayListExtra("datas", scaleList);
                startActivityForResult(intent2, 1002);
                break;
        }
    }

    /**
     * 企业认证提交
     */
    public void enterpriseCertification(){
        if (TextUtils.isEmpty(companyEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_name).show();
            return;
        }
        if (TextUtils.isEmpty(industryText.getText().toString())) {
            ToastUtil.makeText(this, getString(R.string.new_please_choose)+getString(R.string.recruit_select_industry)).show();
            return;
        }
        if (TextUtils.isEmpty(natureText.getText().toString())) {
            ToastUtil.makeText(this, getString(R.string.new_please_choose)+getString(R.string.recruit_select_nature)).show();
            return;
        }
        if (TextUtils.isEmpty(scaleText.getText().toString())) {
            ToastUtil.makeText(this, getString(R.string.new_please_choose)+getString(R.string.recruit_select_scale)).show();
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_address).show();
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_phone).show();
            return;
        }
        if (TextUtils.isEmpty(detailEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_detail).show();
            return;
        }
        // Runs after the emptiness checks, so an empty phone gets the input prompt rather than the
        // format error. The number passes if either the landline check or the mobile check accepts
        // it.
        if (!IsTelephone(phoneEdit.getText().toString()) && !isMobile(phoneEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_tel_error).show();
            return;
        }
        // Both the id and the display name of each chosen item are forwarded, together with the
        // raw text of the four input fields.
        Intent intent = new Intent(this, EnterAuthSecondActivity.class);
        intent.putExtra("company", companyEdit.getText().toString());
        intent.putExtra("industryId", industryBean.getId());
        intent.putExtra("industry", industryBean.getName());
        intent.putExtra("natureId", natureBean.getId());
        intent.putExtra("nature", natureBean.getName());
        intent.putExtra("scaleId", scaleBean.getId());
        intent.putExtra("scale", scaleBean.getName());
        intent.putExtra("address", addressEdit.getText().toString());
        intent.putExtra("phone", phoneEdit.getText().toString());
        intent.putExtra("detail", detailEdit.getText().toString());
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the bean, label and cached list unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1000:
                    industryBean = data.getParcelableExtra("bean");
                    industryText.setText(industryBean.getName());
                    // "isTake" defaults to true, in which case the cached list is kept; only false
                    // replaces it with the returned "list".
                    boolean isTake = data.getBooleanExtra("isTake", true);
                    if(!isTake){
                        ArrayList<JobSimpleDataBean> industryTemp = data.getParcelableArrayListExtra("list");
                        industryList.clear();
                        industryList.addAll(industryTemp);
                    }
                    break;
                case 1001:
                    // The same steps as the industry case, for the nature picker.
                    natureBean = data.getParcelableExtra("bean");
                    natureText.setText(natureBean.getName());
                    boolean isTake1 = data.getBooleanExtra("isTake", true);
                    if(!isTake1){
                        ArrayList<JobSimpleDataBean> natureTemp = data.getParcelableArrayListExtra("list");
                        natureList.clear();
                        natureList.addAll(natureTemp);
                    }
                    break;
                case 1002:
                    // The same steps as the industry case, for the scale picker.
                    scaleBean = data.getParcelableExtra("bean");
                    scaleText.setText(scaleBean.getName());
                    boolean isTake2 = data.getBooleanExtra("isTake", true);
                    if(!isTake2){
                        ArrayList<JobSimpleDataBean> scaleTemp = data.getParcelableArrayListExtra("list");
                        scaleList.clear();
                        scaleList.addAll(scaleTemp);
                    }
                    break;
            }
        }
    }
}
