/*
 * Edits a meeting's booker name and phone and its attendee list. The attendee list lives in
 * MettingPeopleUtils storage, which this screen, AddPeopleActivity and the adapter share. With an
 * order number in the extras, the fields and storage are pre-filled from the order. On closing,
 * the edited data is sent to UpConferenceService. Without one, the stored booker, or the user's
 * phone, is shown. Closing is guarded by finish, which checks the phone length, saves the booker,
 * and only then lets the activity close.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.adapter.MettingPeopleAdapter;
import com.seldator.station.model.ConfirmOrderParams;
import com.seldator.station.model.OrderPeople;
import com.seldator.station.model.User;
import com.seldator.station.service.UpConferenceService;
import com.seldator.station.util.MettingPeopleUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddInvitationActivity extends GActivity implements MettingPeopleAdapter.OnItemButtonClick{

    Unbinder unbinder;

    @BindView(R.id.lvPeopleList)
    MyListView mListView;

    @BindView(R.id.footView)
    View footView;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.etName)
    EditText etName;

    MettingPeopleAdapter mAdapter;
    /**
     * The attendee cap from the "num" extra. It stays 0 when there are no extras, and then
     * showFoot always hides the add row.
     */
    int maxNum;
    /**
     * A non-empty value means an existing order is being edited. This decides both the pre-fill
     * path and whether finish starts the upload service.
     */
    String orderNo;
    String name;
    String phone;
    ArrayList<OrderPeople> people;
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invitation);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            maxNum = bundle.getInt("num");
            orderNo = bundle.getString("orderNo");
            name = bundle.getString("name");
            phone = bundle.getString("phone");
            people = (ArrayList<OrderPeople>) bundle.getSerializable("people");
        }

        // The footer row opens AddPeopleActivity. onResume reloads the list when it returns.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddInvitationActivity.this,AddPeopleActivity.class));
            }
        });
        setNavigationTitle(R.string.add_invitation);
        user = Config.getInstance(this).getUser();
        mAdapter = new MettingPeopleAdapter(this);
        mAdapter.setButtonClick(this);
        mListView.setAdapter(mAdapter);

        // In order-edit mode, attendees passed with the order are written into shared storage, and
        // the name and phone fields are forced to the order's values, or to blank.
        if (!StringUtils.isEmpty(orderNo)) {
            if (people != null) {
                for (OrderPeople item:people) {
                    MettingPeopleUtils.addPeople(this,item.getName(),item.getPhone());
                }
            }

            if (!StringUtils.isEmpty(name)) {
                etName.setText(name);
            } else {
                etName.setText("");
            }

            if (!StringUtils.isEmpty(phone)) {
                etPhone.setText(phone);
            } else {
                etPhone.setText("");
            }
        } else {
            showBook();
        }
    }

    /**
     * Every close, including back, passes through here. A non-empty phone shorter than 11
     * characters, for example "1380013" (7 characters), shows a toast and keeps the screen open.
     * An empty phone is allowed.
     */
    @Override
    public void finish() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        if (!StringUtils.isEmpty(phone) && phone.length() < 11) {
            ToastUtils.showLongTost(this,"请输入正确的议预订人手机号！");
        } else {
            // The booker is saved first, so the getTransmitter calls below read the values just
            // entered.
            MettingPeopleUtils.saveMettingTransmitter(this,name,phone);
            if (!StringUtils.isEmpty(orderNo)) {
                // The request carries the order number, the saved booker, and all stored
                // attendees. The second and last fields are passed as empty strings.
                ConfirmOrderParams orderParams = UpConferenceService.getParams(orderNo,"",
                        MettingPeopleUtils.getTransmitterName(mContext),
                        MettingPeopleUtils.getTransmitterPhone(mContext),
                        MettingPeopleUtils.getAllPeople(mContext),
                        ""
                );
                Intent intent = new Intent(mContext, UpConferenceService.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", orderParams);
                intent.putExtras(bundle);
                startService(intent);
            }
            // Reached only after validation passes; the invalid-phone branch never closes the
            // activity.
            super.finish();
        }

    }

    @Override
    protected void onResume() {
        // This runs on return from AddPeopleActivity, so both the list and the footer reflect any
        // people added there.
        super.onResume();
        showFoot();
        this.mAdapter.setData(MettingPeopleUtils.getAllPeople(this));
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the stored booker. If either the name or the phone is missing, the phone falls back to
     * the user's phone, while the name is shown as stored.
     */
    private void showBook() {
        String name = MettingPeopleUtils.getTransmitterName(this);
        String phone = MettingPeopleUtils.getTransmitterPhone(this);
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
            phone = user.getPhone();
        }
        etPhone.setText(phone);
        etName.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @OnClick(R.id.ivSelect)
    public void onSelectClick() {
        // 动态权限申请
        requestPermission(new String[]{Manifest.permission.READ_CONTACTS}, new GActivity.PermissionHandler() {
            @Override
            public void onGranted() {

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onDenied() {
            }
        });
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result that carries data is treated
        // as a picked contact.
        if (resultCode == Activity.RESULT_OK && data != null) {
            //获得是否有了数据
            Uri contactData = data.getData();
            String[] Info = getPhoneContacts(contactData);
            // A non-null result always has two entries, but the phone entry stays null when the
            // contact has no number.
            if(Info != null && Info.length > 1){
                etName.setText(Info[0]);
                etPhone.setText(Info[1]);
            }
        }
    }

    /**
     * Reads the picked contact's display name and _ID from the picker URI. It then queries the
     * phone table for numbers with that contact id and keeps the first one. It returns null only
     * when the first query yields no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers live in a separate table keyed by CONTACT_ID, so a second query is
            // needed.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{ContactId},
                    null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    public void onDelClick(int pos) {
        showFoot();
    }

    /**
     * The add row is visible while the stored count is below maxNum. For example, with maxNum 5,
     * four people show it and five hide it.
     */
    private void showFoot() {
        JSONArray array = MettingPeopleUtils.getAllPeople(this);
        if (array.length() < maxNum) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }
}
