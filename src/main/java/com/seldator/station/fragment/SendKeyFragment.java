/*
 * Lets the user choose a room key, enter a name and phone number (typed or picked from contacts),
 * confirm, and send the key through Biz.getCardGrantKey. The key list is fetched by getCardKeyList
 * on view creation and on each loadData call and stored in mData through setData. Tapping rlKey
 * opens a single-choice dialog over mData, and the chosen item becomes mGRoomType. The action
 * button checks key, name and phone in that order before showing a confirmation whose confirm
 * action calls submitGrantKey. Contact picking requests READ_CONTACTS, launches ACTION_PICK, and
 * fills both fields in onActivityResult from two content queries.
 */
package com.seldator.station.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.GRoomKeyType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.DialogUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 发送钥匙
 */

public class SendKeyFragment extends BaseFragment{

    RelativeLayout rlKey;
    TextView tvKey;

    /**
     * Its text is sent as the nickname parameter.
     */
    EditText tvEmploy;

    RelativeLayout rlPhone;
    EditText tvPhone;

    Button btnNext;

    ImageView ivPhoneImg;

    Context context;

    /**
     * Null until getCardKeyList succeeds; it is the list the key-choice dialog shows.
     */
    List<GRoomKeyType> mData;
    /**
     * Currently chosen key. It stays null until the dialog sets it, and the action button refuses
     * to continue while it is null.
     */
    GRoomKeyType mGRoomType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carddbo_sendkey, container, false);

        rlKey = (RelativeLayout)view.findViewById(R.id.rlKey);
        tvKey = (TextView)view.findViewById(R.id.tvKey);

        tvEmploy = (EditText)view.findViewById(R.id.tvEmploy);

        rlPhone = (RelativeLayout)view.findViewById(R.id.rlPhone);
        tvPhone = (EditText)view.findViewById(R.id.tvPhone);

        btnNext = (Button)view.findViewById(R.id.btnAction);

        ivPhoneImg = (ImageView)view.findViewById(R.id.ivPhoneImg);
        ivPhoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContract();
            }
        });

        rlKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mData as it is at tap time, so tapping before the list has loaded gives
                // the no_room_key toast.
                showSingleChoiceKeyDialog(mData);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送钥匙
                if(mGRoomType == null) {
                    ToastUtils.showShortTost(context, R.string.card_select_key);
                }else if (TextUtils.isEmpty(tvEmploy.getText().toString())) {
                    ToastUtils.showShortTost(context, R.string.card_select_employname);
                } else if (TextUtils.isEmpty(tvPhone.getText().toString())) {
                    ToastUtils.showShortTost(context, R.string.err_input_phonenumber);
                } else {
                    showDialg(tvPhone.getText().toString());
                }
            }
        });

        getCardKeyList();
        return view;
    }

    /**
     * The picker only starts once READ_CONTACTS is granted, with request code 0; a denial does
     * nothing.
     */
    private void startContract() {
        requestPermission(
                new String[]{"android.permission.READ_CONTACTS"},
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );
    }

    private void showDialg(String tel) {
        String msg = getDlgMsg(tel);
        // The confirm action reads mGRoomType and both fields when clicked and passes an empty
        // request id.
        new DialogUtils(context).setTxt(getDlgMsg(tel)).setClickListener(new DialogUtils.onDialogClick() {
            @Override
            public void onActionClick() {
                submitGrantKey(mGRoomType.getRoomId(),tvEmploy.getText().toString(),tvPhone.getText().toString(),"");
            }
            @Override
            public void onCancelClick() {
            }
        }).showDialg();
    }

    // 获取对话框消息
    private String getDlgMsg(String msg) {
        // For tel "123" it returns the confirmation prefix, a newline, then "123".
        StringBuilder ret =new StringBuilder();
        ret.append("确认发钥匙给").append("\n");
        ret.append(msg);

        return ret.toString();
    }

    /**
     * Runs after a successful send; the chosen key stays selected for the next send.
     */
    private void clearSelect() {
        tvEmploy.setText("");
        tvPhone.setText("");
    }

    /**
     * Shows community and room joined by "-", e.g. "A" and "101" give "A-101"; null clears the
     * label.
     */
    private void setRoomKeyValue(GRoomKeyType value) {
        mGRoomType = value;
        if (value != null) {
            tvKey.setText(value.getCommunityName()+"-"+value.getRoomName());
        } else {
            tvKey.setText("");
        }
    }

    /**
     * Replaces the list wholesale; the next key-choice dialog shows the new list.
     */
    public void setData(List<GRoomKeyType> data) {
        mData = data;
    }

    /**
     * Item 0 starts checked. Tapping an item selects it and closes the dialog, while a null or
     * empty list shows a long toast instead.
     */
    private void showSingleChoiceKeyDialog(List<GRoomKeyType> mData) {
        if(mData!=null && mData.size() >0) {
            final ChoiceProjectApdaper cAdapter = new ChoiceProjectApdaper(context, mData);
            new AlertDialog.Builder(context).
                    setSingleChoiceItems(cAdapter, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            GRoomKeyType tag = cAdapter.getItem(i);
                            setRoomKeyValue(tag);
                            dialogInterface.dismiss();

                        }
                    }).
                    setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    }).
                    setCancelable(true).show();
        }else{
            Toast.makeText(context, R.string.no_room_key,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates a fresh row on every getView call without recycling, and uses the position as the
     * item id.
     */
    private class ChoiceProjectApdaper extends BaseAdapter {
        List<GRoomKeyType> data;
        Context context;
        LayoutInflater inflater;

        public ChoiceProjectApdaper(Context cxt, List<GRoomKeyType> data) {
            this.data = data;
            this.context = cxt;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public GRoomKeyType getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GRoomKeyType item = data.get(i);
            View view1 = inflater.inflate(R.layout.activity_carddobo_tempkey_choise_3, null);
            TextView tvTile = (TextView) view1.findViewById(R.id.tvTile);
            TextView tvDesc = (TextView) view1.findViewById(R.id.tvDesc);

            tvTile.setText(item.getCommunityName());
            tvDesc.setText(item.getRoomName());
            return view1;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        getCardKeyList();
    }

    /***
     * 获取钥匙列表
     */
    protected void getCardKeyList() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Biz.getCardKeyList(context, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    List<GRoomKeyType> roomKeys = JSON.parseArray(json.optString("adminList", ""), GRoomKeyType.class);
                    setData(roomKeys);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onNetWorkError(String msg) {
            }
        }, params);
    }

    /***
     * 发送钥匙
     */
    protected void submitGrantKey(String roomId,String nickname,String mobile,String requestId) {
        // Only roomId, nickname and mobile are sent; requestId does not go into the request.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("roomId", roomId);
        params.put("nickname", nickname);
        params.put("mobile", mobile);
        Biz.getCardGrantKey(context, new Biz.Listener() {
            // On success it shows real_send_key and clears the name and phone fields. An API error
            // shows fail_send_key, and a network error shows nothing.
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    String success = json.optString("result");
                    Toast.makeText(context, R.string.real_send_key, Toast.LENGTH_SHORT).show();
                    clearSelect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, R.string.fail_send_key, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetWorkError(String msg) {
            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted as long as the result is OK and carries data. A non-null
        // array from getPhoneContacts always has two slots, so both fields are set.
        if (data != null && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String[] contacts = getPhoneContacts(uri);
            if (contacts != null && contacts.length > 1) {
                tvEmploy.setText(contacts[0]);
                tvPhone.setText(contacts[1]);
            }
        }
    }

    /**
     * The first query reads the display name and _ID of the picked contact. The second reads
     * column data1 of the first phone row with that CONTACT_ID. Only a null first cursor makes it
     * return null, and a contact with no phone leaves the second slot null.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];

        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is bound through the "?" placeholder instead of being concatenated
            // into the selection.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone != null) {
                // 联系人可能没有电话号码
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex("data1"));
                }
                // Both cursors are closed before returning.
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

}
