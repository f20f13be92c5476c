/*
 * Checks the typed name and phone, tests the phone against the stored attendee list, and writes
 * through MettingPeopleUtils before closing; nothing is passed back as an activity result. The
 * phone identifies an entry, so both the repeat check and the edit are keyed on it.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.util.MettingPeopleUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

/**
 * 添加参会人
 * Adds one meeting attendee to the list MettingPeopleUtils keeps, or edits one when started with
 * "metting_people_edit" plus the entry's "metting_people_name" and "metting_people_phone".
 * AddInvitationActivity shows the stored list again when it resumes.
 */
public class AddPeopleActivity extends GActivity {

    /**
     * Set in onCreate and released in onDestroy; the bound fields are null after that.
     */
    Unbinder unbinder;

    @BindView(R.id.etName)
    EditText etName;

    @BindView(R.id.etPhone)
    EditText etPhone;

    boolean isEdit;
    /**
     * The phone the edited entry had when the screen opened; MettingPeopleUtils finds the entry
     * by it.
     */
    String oldPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_people);
        unbinder = ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras the screen stays in add mode; isEdit becomes true only when a bundle
        // exists, so the bundle reads below never see null.
        if (bundle != null) {
            isEdit = bundle.getBoolean("metting_people_edit", false);
        }
        if (isEdit) {
            setNavigationTitle("编辑参会人", "保存");
            oldPhone = bundle.getString("metting_people_phone");
            etName.setText(bundle.getString("metting_people_name"));
            etPhone.setText(oldPhone);
        } else {
            setNavigationTitle("添加参会人", "保存");
        }
        setRecordTextColor(R.color.color_ee4351);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * 保存参会人
     */
    @Override
    protected void onClickNavigationBtnAction(View v) {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShortTost(mContext, "请输入参会人姓名");
            return;
        }
        // Only the length is checked: "1380013800" (10 characters) is refused, and any text of 11
        // or more characters passes.
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showShortTost(mContext, "请输入正确的参会人手机号");
            return;
        }
        if (isEdit) {
            // Keeping the same phone is no repeat; a changed phone must not match another entry.
            if (!StringUtils.equals(oldPhone, phone) && MettingPeopleUtils.getRepeat(mContext, phone)) {
                ToastUtils.showShortTost(mContext, "该参会人已添加");
                return;
            }
            MettingPeopleUtils.editPeople(mContext, oldPhone, name, phone);
        } else {
            if (MettingPeopleUtils.getRepeat(mContext, phone)) {
                ToastUtils.showShortTost(mContext, "该参会人已添加");
                return;
            }
            MettingPeopleUtils.addPeople(mContext, name, phone);
        }
        // Reached only after a successful add or edit; every refused input returns early and
        // leaves the fields as typed.
        finish();
    }
}
