/*
 * Builds a MAC address from six text fields, adds it to the filtered MAC list and sends the whole
 * list with the current filter switch to the server. Focus moves to the next field once a field
 * holds two characters. On a 200 reply the subclass hook onMacAdded runs, the result message is
 * shown and the dialog closes. Any other reply shows its message and leaves the dialog open. The
 * dialog's own click handler only dismisses it.
 */
package com.talvatia.smarthome.activity.balckmenu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract so that the screen opening the dialog supplies onMacAdded, which runs only after the
 * server accepts the new list.
 */
public abstract class MacInputDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the reference passed to the constructor and may be null until the first add. New
     * entries are appended to this same object, so a caller holding the list sees it grow.
     */
    List<String> macList;
    /**
     * Sent unchanged with every add request; this dialog never changes it.
     */
    int macFilterSwitch;
    Context context;

    public MacInputDialog(Context context, int macFilterSwitch, List<String> macList) {
        super(context, R.style.CustomDialog);
        this.macFilterSwitch = macFilterSwitch;
        this.context = context;
        this.macList = macList;
        setContentView(R.layout.dialog_mac_input);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each field holds one octet, and they are joined in this order when the address is built.
        final EditText et1 = window.findViewById(R.id.et1);
        final EditText et2 = window.findViewById(R.id.et2);
        final EditText et3 = window.findViewById(R.id.et3);
        final EditText et4 = window.findViewById(R.id.et4);
        final EditText et5 = window.findViewById(R.id.et5);
        final EditText et6 = window.findViewById(R.id.et6);

        // Only five links are made, so et6 has no successor and focus stays there once it is
        // filled.
        bindFocusNext(et1, et2);
        bindFocusNext(et2, et3);
        bindFocusNext(et3, et4);
        bindFocusNext(et4, et5);
        bindFocusNext(et5, et6);

        TextView tv_add = window.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only send when all six MAC octets are filled in
                if (et1.getText().toString().trim() != null && et1.getText().toString().trim().length() != 0) {
                    if (et2.getText().toString().trim() != null && et2.getText().toString().trim().length() != 0) {
                        if (et3.getText().toString().trim() != null && et3.getText().toString().trim().length() != 0) {
                            if (et4.getText().toString().trim() != null && et4.getText().toString().trim().length() != 0) {
                                if (et5.getText().toString().trim() != null && et5.getText().toString().trim().length() != 0) {
                                    if (et6.getText().toString().trim() != null && et6.getText().toString().trim().length() != 0) {
                                        // For example, fields "aa", "bb", "cc", "dd", "ee" and
                                        // "ff" give "aa:bb:cc:dd:ee:ff".
                                        String mac = et1.getText().toString().trim() +
                                                ":" + et2.getText().toString().trim() +
                                                ":" + et3.getText().toString().trim() +
                                                ":" + et4.getText().toString().trim() +
                                                ":" + et5.getText().toString().trim() +
                                                ":" + et6.getText().toString().trim();
                                        if (MacInputDialog.this.macList == null) {
                                            MacInputDialog.this.macList = new ArrayList<>();
                                        }
                                        // The address is appended before the request is sent, so
                                        // it stays in the list whatever the server replies; a
                                        // second tap after a failure adds it again.
                                        MacInputDialog.this.macList.add(mac);
                                        MacInputDialog.this.updateMacFilter(MacInputDialog.this.macFilterSwitch, MacInputDialog.this.macList);
                                        // Returning here skips the error toast below, which is
                                        // reached only when some field is empty.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                DialogUtils.showShortToast(MacInputDialog.this.context, MacInputDialog.this.context.getString(R.string.mac_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    // Moves focus to the next field once two characters are entered
    private void bindFocusNext(EditText et, final EditText next) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The test is for exactly two characters, so deleting back to one does not move
                // focus. A paste that leaves three characters does not move it either.
                if (s.length() == 2) {
                    next.requestFocus();
                }
            }
        });
    }

    /**
     * Company id and serial come from UserPrefs and are empty strings when unset. The request type
     * is the same one MacSwitchDialog and BlackMenuPresenterImpl.updateMacFilter use, and the full
     * list is sent every time, not only the new entry.
     */
    private void updateMacFilter(final int macFilterSwitch, final List<String> macList) {
        Map<String, Object> param = new HashMap<>();
        param.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        param.put("Sn", UserPrefs.getString("sn", ""));
        param.put("MacFilterSwitch", macFilterSwitch);
        param.put("Mac", macList);
        RequestHelper.sendRequestWithType(context, context.getString(R.string.loading),
                3145742,
                param, new MessageCallback() {
                    @Override
                    public void onBinary(byte[] s) {
                        if (s != null) {
                            // The body is decoded with the platform default charset. A null body
                            // or a null parse result leaves the dialog open and shows nothing.
                            OperatorResultData result = JsonUtils.fromJson(new String(s), OperatorResultData.class);
                            if (result != null) {
                                int code = result.getCode();
                                if (code == 200) {
                                    // The hook runs before the toast and before dismiss, so it
                                    // sees the dialog still showing.
                                    onMacAdded();
                                    DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, code));
                                    dismiss();
                                    return;
                                }
                                DialogUtils.showShortToast(context, ErrorMessages.getErrorMessage(context, code));
                            }
                        }
                    }

                    @Override
                    public void onText(String s) {
                        // Text replies are shown as they are.
                        DialogUtils.showShortToast(context, s);
                    }

                    @Override
                    public void onError(String s) {
                        // The error text is dropped and a fixed network-failure message is shown
                        // instead.
                        DialogUtils.showShortToast(context, context.getString(R.string.operator_fail_check_network));
                    }
                });
    }

    public abstract void onMacAdded();
}
