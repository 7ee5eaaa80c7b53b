/*
 * Screen where the user types a customer mobile number, checks it locally and sends it to the
 * server, then moves to a follow-up screen chosen from the reply. onCreate builds the session,
 * progress dialog and shared lists. onCreateView then binds the views, shows the wallet balance
 * and starts the coin animations. A click on the validate view runs validateCustomerNumber, then
 * requestValidation. The reply arrives in onResult, which closes the dialog and picks the next
 * activity from the response code. onResponse, the RechargeCallback side, redraws the balance
 * text. The fragment holds AppConstants.pendingPrimaryHandler for its lifetime.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmefen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixmefen.ipaydmr.activity.IPayCreateSenderActivity;
import com.ixmefen.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.ixmefen.ipaydmr.activity.IPayTabsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener, response listener and recharge callback; onCreate keeps this in
 * responseHandler and moneyListener so these roles can be handed to other code.
 */
public class IPayMoneyFragment extends BaseFragment implements View.OnClickListener, ResponseListener, RechargeCallback {

    public static final String TAG = "IPayMoneyFragment";

    public EditText customerNumberField;
    public TextInputLayout customerNumberLayout;
    /**
     * Non-cancelable dialog that requestValidation opens; onResult closes it before handling any
     * response code.
     */
    public ProgressDialog progressDialog;
    public TextView ipayMessage;
    /**
     * Created in onCreate and read in onCreateView, which relies on Android calling onCreate
     * before onCreateView.
     */
    public SessionManager userInfo;
    public TextView dmrBalanceText;
    public TextView marqueeText;
    public TextView validateView;
    /**
     * Both lists start empty in onCreate and are also stored in AmountLimits, so code reading
     * AmountLimits sees these same list objects.
     */
    public List<BeneficiaryItem> beneficiaryList;
    public OperatorLookup ipayHelper;
    public List<SenderItem> senderList;
    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    public ResponseListener responseHandler;
    public RechargeCallback moneyListener;
    /**
     * Thirteen coin images, numbered 0 to 12; startCoinAnimations gives each one its own animated
     * background.
     */
    public ImageView coinImage0;
    public ImageView coinImage1;
    public ImageView coinImage2;
    public ImageView coinImage3;
    public ImageView coinImage4;
    public ImageView coinImage5;
    public ImageView coinImage6;
    public ImageView coinImage7;
    public ImageView coinImage8;
    public ImageView coinImage9;
    public ImageView coinImage10;
    public ImageView coinImage11;
    public ImageView coinImage12;

    public IPayMoneyFragment() {
    }

    /**
     * Static accessors through which the inner CustomerNumberWatcher reaches the field and the
     * validate view of its outer fragment.
     */
    public static EditText getCustomerNumberField(IPayMoneyFragment iPayMoneyFragment) {
        return iPayMoneyFragment.customerNumberField;
    }

    public static TextView getValidateView(IPayMoneyFragment iPayMoneyFragment) {
        return iPayMoneyFragment.validateView;
    }

    /**
     * Tag that the watcher's error path passes to ErrorLogger.
     */
    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_ipaymoney, viewGroup, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        coinImage0 = rootView.findViewById(R.id.coin0);
        coinImage1 = rootView.findViewById(R.id.coin1);
        coinImage2 = rootView.findViewById(R.id.coin2);
        coinImage3 = rootView.findViewById(R.id.coin3);
        coinImage4 = rootView.findViewById(R.id.coin4);
        coinImage5 = rootView.findViewById(R.id.coin5);
        coinImage6 = rootView.findViewById(R.id.coin6);
        coinImage7 = rootView.findViewById(R.id.coin7);
        coinImage8 = rootView.findViewById(R.id.coin8);
        coinImage9 = rootView.findViewById(R.id.coin9);
        coinImage10 = rootView.findViewById(R.id.coin10);
        coinImage11 = rootView.findViewById(R.id.coin11);
        coinImage12 = rootView.findViewById(R.id.coin12);
        ipayMessage = rootView.findViewById(R.id.ipaymsg);
        customerNumberLayout = rootView.findViewById(R.id.input_layout_customernumber);
        customerNumberField = rootView.findViewById(R.id.customer_no);
        validateView = rootView.findViewById(R.id.validate);
        dmrBalanceText = rootView.findViewById(R.id.dmr);
        marqueeText = rootView.findViewById(R.id.marqueetext);
        // The notice text is parsed as HTML into styled text, and setSelected(true) is needed for
        // a marquee TextView to scroll.
        marqueeText.setText(Html.fromHtml(userInfo.buildAppNoticeHtml()));
        marqueeText.setSelected(true);
        TextView textView;
        StringBuilder sb;
        // The flag is compared with the string "true", so any other value shows the main balance
        // instead of the DMR balance. Double.valueOf(...).toString() prints the amount as a
        // double, so a balance of 150 shows as "150.0".
        if (userInfo.getSeparatedDmrBalance().equals("true")) {
            textView = dmrBalanceText;
            sb = new StringBuilder();
            sb.append(AppConstants.dmrWalletLabel);
            sb.append(AppConstants.rupeePrefix);
            sb.append(Double.valueOf(userInfo.getDmrUserBalance()).toString());
            textView.setText(sb.toString());
        } else {
            textView = dmrBalanceText;
            sb = new StringBuilder();
            sb.append(AppConstants.dmrWalletLabel);
            sb.append(AppConstants.rupeePrefix);
            sb.append(Double.valueOf(userInfo.getUserBalance()).toString());
            textView.setText(sb.toString());
        }
        ipayMessage.setText(AmountLimits.message.getMessage());
        // Only the validate view gets this fragment as its click handler, and onClick checks that
        // id again.
        rootView.findViewById(R.id.validate).setOnClickListener(this);
        startCoinAnimations();
        // The watcher shows or hides the validate button as the number is typed.
        customerNumberField.addTextChangedListener(new CustomerNumberWatcher(customerNumberField));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles the reply to the request that requestValidation sent with this fragment as the
     * listener. The progress dialog is closed first, whatever the code.
     */
    @Override
    public void onResult(String responseCode, String responseMsg) {
        try {
            hideProgress();
            // TXN: the field is cleared and the button hidden, so the screen starts fresh on
            // return. An ipay verified flag of "0" then opens IPayCreateSenderIsVerifiedActivity,
            // and any other value opens IPayTabsActivity.
            if (responseCode.equals("TXN")) {
                customerNumberField.setText("");
                validateView.setVisibility(View.INVISIBLE);
                if (userInfo.getIpayIsVerified().equals("0")) {
                    startActivity(new Intent(getActivity(), IPayCreateSenderIsVerifiedActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    // This return stops the tabs screen from also being started.
                    return;
                }
                startActivity(new Intent(getActivity(), IPayTabsActivity.class));
                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (responseCode.equals("RNF")) {
                customerNumberField.setText("");
                validateView.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getActivity(), IPayCreateSenderActivity.class));
                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(responseMsg);
                messageDialog.show();
            }
        } catch (Exception e) {
            // Failures are printed and then logged under this fragment's tag.
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    /**
     * Redraws the balance line. If either argument is null it uses this fragment's own
     * SessionManager; otherwise it uses the flag and balances of the session passed in.
     */
    @Override
    public void onResponse(SessionManager sessionManager, RechargeResponse rechargeResponse, String status, String message) {
        try {
            if (sessionManager == null || rechargeResponse == null) {
                TextView textView;
                StringBuilder sb;
                if (userInfo.getSeparatedDmrBalance().equals("true")) {
                    textView = dmrBalanceText;
                    sb = new StringBuilder();
                    sb.append(AppConstants.dmrWalletLabel);
                    sb.append(AppConstants.rupeePrefix);
                    sb.append(Double.valueOf(userInfo.getDmrUserBalance()).toString());
                    textView.setText(sb.toString());
                } else {
                    textView = dmrBalanceText;
                    sb = new StringBuilder();
                    sb.append(AppConstants.dmrWalletLabel);
                    sb.append(AppConstants.rupeePrefix);
                    sb.append(Double.valueOf(userInfo.getUserBalance()).toString());
                    textView.setText(sb.toString());
                }
            } else if (sessionManager.getSeparatedDmrBalance().equals("true")) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppConstants.dmrWalletLabel);
                sb.append(AppConstants.rupeePrefix);
                sb.append(Double.valueOf(sessionManager.getDmrUserBalance()).toString());
                dmrBalanceText.setText(sb.toString());
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(AppConstants.dmrWalletLabel);
                sb2.append(AppConstants.rupeePrefix);
                sb2.append(Double.valueOf(sessionManager.getUserBalance()).toString());
                dmrBalanceText.setText(sb2.toString());
            }
            // The isInited guard makes sure the shared ImageLoader is set up with default settings
            // only once.
            ImageLoader config = ImageLoader.getInstance();
            if (!config.isInited()) {
                config.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    /**
     * Used after a failed check to put the cursor back in the field; the soft input mode changes
     * only when the view accepts focus.
     */
    public final void showKeyboardFor(View view) {
        if (view.requestFocus()) {
            // Asks the window to show the soft keyboard when the view takes focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Posts the number to the server with the user's API token and a JSON format flag. The reply
     * comes back later through responseHandler, which is this fragment, into onResult.
     */
    public final void requestValidation(String customerNumber) {
        try {
            // Without a network, no request is sent and the progress dialog stays closed; only the
            // connection dialog is shown.
            if (AppUtils.instance.isNetworkAvailable(getActivity())) {
                progressDialog.setMessage(AppConstants.waitMessage);
                showProgress();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(AppConstants.keyApiToken, userInfo.getUserApiToken());
                hashMap.put("mobile", customerNumber);
                hashMap.put(AppConstants.keyFormat, AppConstants.keyJson);
                SenderLookupApi.getInstance(getActivity()).request(responseHandler, AppConstants.ipayRemitterDetailsUrl, hashMap);
            } else {
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        responseHandler = this;
        moneyListener = this;
        // Registers this fragment globally. onDestroy clears the slot only while it still holds
        // this instance, so a newer fragment's registration is kept.
        AppConstants.pendingPrimaryHandler = moneyListener;
        userInfo = new SessionManager(getActivity());
        ipayHelper = new OperatorLookup(getActivity());
        // Resets the ended flag to 0 each time the fragment is created.
        AppConstants.ipayTransferEnded = 0;
        beneficiaryList = new ArrayList<>();
        senderList = new ArrayList<>();
        AmountLimits.senderList = senderList;
        AmountLimits.beneficiaryList = beneficiaryList;
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it while a request is pending; hideProgress in
        // onResult closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        if (AppConstants.pendingPrimaryHandler == this) {
            AppConstants.pendingPrimaryHandler = null;
        }
        super.onDestroy();
    }

    /**
     * For each coin, the foreground image is cleared so the background shows. Its drawable
     * resource is then loaded and started, and the cast requires that resource to be an
     * AnimationDrawable. One try covers all thirteen coins, so an exception at one coin leaves the
     * later coins not started.
     */
    public final void startCoinAnimations() {
        try {
            coinImage0.setImageDrawable(null);
            coinImage0.setBackgroundResource(R.drawable.coin0);
            ((AnimationDrawable) coinImage0.getBackground()).start();
            coinImage1.setImageDrawable(null);
            coinImage1.setBackgroundResource(R.drawable.coin1);
            ((AnimationDrawable) coinImage1.getBackground()).start();
            coinImage2.setImageDrawable(null);
            coinImage2.setBackgroundResource(R.drawable.coin2);
            ((AnimationDrawable) coinImage2.getBackground()).start();
            coinImage3.setImageDrawable(null);
            coinImage3.setBackgroundResource(R.drawable.coin3);
            ((AnimationDrawable) coinImage3.getBackground()).start();
            coinImage4.setImageDrawable(null);
            coinImage4.setBackgroundResource(R.drawable.coin4);
            ((AnimationDrawable) coinImage4.getBackground()).start();
            coinImage5.setImageDrawable(null);
            coinImage5.setBackgroundResource(R.drawable.coin5);
            ((AnimationDrawable) coinImage5.getBackground()).start();
            coinImage6.setImageDrawable(null);
            coinImage6.setBackgroundResource(R.drawable.coin6);
            ((AnimationDrawable) coinImage6.getBackground()).start();
            coinImage7.setImageDrawable(null);
            coinImage7.setBackgroundResource(R.drawable.coin7);
            ((AnimationDrawable) coinImage7.getBackground()).start();
            coinImage8.setImageDrawable(null);
            coinImage8.setBackgroundResource(R.drawable.coin8);
            ((AnimationDrawable) coinImage8.getBackground()).start();
            coinImage9.setImageDrawable(null);
            coinImage9.setBackgroundResource(R.drawable.coin9);
            ((AnimationDrawable) coinImage9.getBackground()).start();
            coinImage10.setImageDrawable(null);
            coinImage10.setBackgroundResource(R.drawable.coin10);
            ((AnimationDrawable) coinImage10.getBackground()).start();
            coinImage11.setImageDrawable(null);
            coinImage11.setBackgroundResource(R.drawable.coin11);
            ((AnimationDrawable) coinImage11.getBackground()).start();
            coinImage12.setImageDrawable(null);
            coinImage12.setBackgroundResource(R.drawable.coin12);
            ((AnimationDrawable) coinImage12.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    /**
     * The isShowing guard stops dismiss from running on a dialog that is already closed.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The isShowing guard stops a second show while the dialog is already open.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks the trimmed length. Empty gives the required-number error, 1 to 9 characters give the
     * second error, and 10 or more pass and clear the error. For example, "98765" has length 5, so
     * it fails with err_msg_cust_numberp and the cursor goes back to the field. Any exception
     * counts as invalid.
     */
    public final boolean validateCustomerNumber() {
        try {
            if (customerNumberField.getText().toString().trim().length() < 1) {
                customerNumberLayout.setError(getString(R.string.err_msg_cust_number));
                showKeyboardFor(customerNumberField);
                return false;
            } else if (customerNumberField.getText().toString().trim().length() <= 9) {
                customerNumberLayout.setError(getString(R.string.err_msg_cust_numberp));
                showKeyboardFor(customerNumberField);
                return false;
            } else {
                customerNumberLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.validate) {
                try {
                    if (validateCustomerNumber()) {
                        // The number is saved to the session before requestValidation checks the
                        // network, so it is stored even when no request is sent.
                        userInfo.setIpayCustomer(customerNumberField.getText().toString().trim());
                        requestValidation(customerNumberField.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    /**
     * Watches the customer number field; only onTextChanged does anything, and the other two
     * callbacks are empty.
     */
    private class CustomerNumberWatcher implements TextWatcher {
        public View view;

        public CustomerNumberWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // The id check limits the watcher to the view it was built with.
            if (view.getId() == R.id.customer_no) {
                try {
                    // A full 10-digit number shows the validate button and hides the keyboard
                    if (IPayMoneyFragment.getCustomerNumberField(IPayMoneyFragment.this).getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                        IPayMoneyFragment.getValidateView(IPayMoneyFragment.this).setVisibility(View.VISIBLE);
                        View view = IPayMoneyFragment.getCustomerNumberField(IPayMoneyFragment.this);
                        if (view != null) {
                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                            return;
                        }
                        return;
                    }
                    // Any length other than 10, such as 9 or 11, hides the validate button again.
                    // This length is of the untrimmed text, unlike the check in
                    // validateCustomerNumber.
                    IPayMoneyFragment.getValidateView(IPayMoneyFragment.this).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.log(IPayMoneyFragment.getLogTag());
                    ErrorLogger.log(e);
                }
            }
        }
    }
}
