/*
 * Shows the account home screen: the balance, a scrolling notice, and the last recharge's
 * provider, number, amount, time and status, all read from the session. The refresh button shows a
 * spinner, blocks touches and re-runs the login call. onResult then redraws the panel from the
 * session, moves to the OTP or login screen, or shows an error dialog, and clears the spinner and
 * touch block on each path. The fragment also sets itself as the app-wide default recharge handler
 * so onResponse can start a reload, and releases that role in onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmefen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixmefen.activity.HistoryActivity;
import com.ixmefen.activity.LoginActivity;
import com.ixmefen.activity.OTPActivity;
import com.ixmefen.activity.ReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click listener, login result listener and recharge callback; the fields
 * below hold those roles so they can be handed to other code.
 */
public  class HomeFragment extends BaseFragment implements View.OnClickListener,ResponseListener, RechargeCallback {
    public SessionManager sessionManager;
    public OperatorLookup operatorLookup;

    /**
     * Set to this fragment in onActivityCreated and passed to the login call, which reports back
     * through onResult.
     */
    public ResponseListener resultListener;

    public CoordinatorLayout coordinatorLayout;
    public View rootView;
    /**
     * Logged before each caught exception to show where it came from.
     */
    public static final String TAG = "HomeFragment";


    public TextView balanceTV,marqueetext;
    public TextView rechargeProviderTV, rechargeMobileTV, rechargeAmountTV, rechargeStatusTV, rechargeTimeTV;
    /**
     * refreshListener is this fragment, published as the global default handler. balanceHandler is
     * copied from the global secondary handler and is told after each successful refresh.
     */
    public RechargeCallback refreshListener, balanceHandler;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HomeFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The session is created here, before the views below read it.
        sessionManager = new SessionManager(getActivity());
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorhome);

        // The spinner starts hidden and is shown only while a refresh is in flight.
        rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);


        marqueetext = (TextView)rootView.findViewById(R.id.marqueetext);
        // A single-line, selected TextView is what lets a marquee-ellipsized notice scroll.
        marqueetext.setText(Html.fromHtml(sessionManager.buildAppNoticeHtml()));
        marqueetext.setSingleLine(true);
        marqueetext.setSelected(true);

        balanceTV = (TextView)rootView.findViewById(R.id.balance_text);
        // Double.valueOf followed by toString normalises the stored text, so a balance stored as
        // "150" shows as the rupee prefix plus "150.0".
        balanceTV.setText(AppConstants.rupeePrefix+Double.valueOf(sessionManager.getUserBalance()).toString());

        rechargeProviderTV = (TextView)rootView.findViewById(R.id.recharge_provider);
        rechargeProviderTV.setText(sessionManager.getProvider());

        rechargeMobileTV  = (TextView)rootView.findViewById(R.id.recharge_mn);
        rechargeMobileTV.setText(sessionManager.getMobileNumber());

        rechargeAmountTV  = (TextView)rootView.findViewById(R.id.recharge_amount);
        rechargeAmountTV.setText(sessionManager.getAmount());

        rechargeTimeTV = (TextView)rootView.findViewById(R.id.recharge_time);

        try {
            // The literal text "null" or an empty string blanks the field. Any other value is
            // parsed as yyyy-MM-dd'T'HH:mm:ss and shown as weekday abbreviation, day, full month
            // name, year and time in the default locale.
            if(sessionManager.getTime().equals("null")||sessionManager.getTime().length()<=0)
                rechargeTimeTV.setText("");
            else
            {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(sessionManager.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");

                rechargeTimeTV.setText(sdf.format(date));
            }
        }
        catch (Exception e)
        {
            // If the stored time can't be parsed, it is shown as raw text rather than leaving the
            // field empty.
            rechargeTimeTV.setText(sessionManager.getTime());
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        rechargeStatusTV = (TextView)rootView.findViewById(R.id.recharge_status);
        // Only the exact status "FAILED" is shown in red; every other status is drawn green.
        if(sessionManager.getRechargeStatus().equals("FAILED")) {
            rechargeStatusTV.setTextColor(Color.RED);
        }
        else
            rechargeStatusTV.setTextColor(Color.parseColor("#259b24"));

        rechargeStatusTV.setText(sessionManager.getRechargeStatus());

        // All three buttons go to onClick, which switches on the view id.
        rootView.findViewById(R.id.refersh).setOnClickListener(this);
        rootView.findViewById(R.id.report).setOnClickListener(this);
        rootView.findViewById(R.id.history_details).setOnClickListener(this);


        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
        operatorLookup = new OperatorLookup(getActivity());
        resultListener = this;
        refreshListener = this;
        // With this fragment as the global default handler, other screens can reach onResponse
        // here; onDestroy clears the role only if this fragment still holds it.
        AppConstants.defaultRechargeHandler = refreshListener;
        // Read once here, so a later change to the global secondary handler is not seen by this
        // fragment.
        balanceHandler= AppConstants.rechargeHandlerSecondary;

        ImageLoader config =  ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is set up only if nothing has set it up
        // yet.
        if(!config.isInited())
        {
            config.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }


    }

    @Override
    public void onDestroy() {
        // The global handler is released with this fragment, unless a newer one took its place.
        if (AppConstants.defaultRechargeHandler == this) {
            AppConstants.defaultRechargeHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){

                case R.id.refersh:
                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    // Touches stay blocked until onResult, or the offline path of loadHomeData,
                    // clears this flag.
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadHomeData();

                    break;

                case R.id.report:
                    // Both navigation buttons open their screen with the same slide-in transition.
                    startActivity(new Intent(getActivity(), ReportActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    break;

                case R.id.history_details:
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    break;



            }
        }
        catch (Exception e)
        {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }


    /**
     * Both callers show the spinner and block touches first. This method undoes both only on the
     * offline path; otherwise onResult undoes them when the reply arrives.
     */
    public final void loadHomeData()
    {
        try
        {
            if (AppUtils.instance.isNetworkAvailable(getActivity()))
            {
                Map<String, String> params = new HashMap<String, String>();
                // Stored credentials, device id and registration id are re-sent as a login, and
                // the reply is read as fresh account data.
                params.put(AppConstants.keyUid, sessionManager.getLoginUserName());
                params.put(AppConstants.keyPassword, sessionManager.getUserPass());
                params.put(AppConstants.keyIp, sessionManager.getDeviceId());
                params.put(AppConstants.keyRegId, sessionManager.getRegId());
                params.put(AppConstants.keyFormat, AppConstants.keyJson);
                // resultListener must already be set by onActivityCreated; the reply arrives later
                // through onResult.
                LoginRequestManager.getInstance(getActivity()).login(resultListener,sessionManager.getLoginUserName(),sessionManager.getUserPass(), true, AppConstants.loginUrl, params);

            }
            else
            {

                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Every error dialog in this file uses dialog type 3.
                MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }

        }
        catch (Exception e)
        {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }


    /**
     * code is a status word from the request layer; anything not handled below gets a generic
     * server message.
     */
    @Override
    public void onResult(String code, String responseMessage)
    {
        // A reply that arrives after the user has left the screen finds no activity; it is dropped.
        if (getActivity() == null) {
            return;
        }
        try
        {

            // The spinner and touch block are cleared first, so each outcome below leaves the
            // screen usable.
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // On SUCCESS, every panel field is re-read from the session, using the same parsing
            // and colour rules as onCreateView.
            if(code.equals("SUCCESS"))
            {
                balanceTV.setText(AppConstants.rupeePrefix+Double.valueOf(sessionManager.getUserBalance()).toString());
                marqueetext.setText(Html.fromHtml(sessionManager.buildAppNoticeHtml()));
                marqueetext.setSingleLine(true);
                marqueetext.setSelected(true);

                rechargeProviderTV.setText(sessionManager.getProvider());
                rechargeMobileTV.setText(sessionManager.getMobileNumber());
                rechargeAmountTV.setText(sessionManager.getAmount());
                 try {
                     if(sessionManager.getTime().equals("null")||sessionManager.getTime().length()<=0)
                         rechargeTimeTV.setText("");
                     else
                     {

                         Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(sessionManager.getTime());
                         SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");

                         rechargeTimeTV.setText(sdf.format(date));
                     }
                 }
                 catch (Exception e)
                 {
                     rechargeTimeTV.setText(sessionManager.getTime());
                     ErrorLogger.log(TAG);
                     ErrorLogger.log(e);
                     e.printStackTrace();
                 }

                if(sessionManager.getRechargeStatus().equals("FAILED"))
                {
                    rechargeStatusTV.setTextColor(Color.RED);
                    rechargeStatusTV.setText(sessionManager.getRechargeStatus());
                }
                else
                {
                    rechargeStatusTV.setTextColor(Color.parseColor("#259b24"));
                    rechargeStatusTV.setText(sessionManager.getRechargeStatus());
                }

                // The secondary handler receives this session, no recharge response, and the fixed
                // strings "1" and "2".
                if(balanceHandler!=null)balanceHandler.onResponse(sessionManager,null,"1","2");
                return;
            }

            // LOGINOTP opens the OTP screen and finishes the activity that hosts this fragment.
            if(code.equals("LOGINOTP"))
            {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                return;
            }
            // FAILED goes back to the login screen and finishes the current activity, so Back does
            // not return here.
            if(code.equals("FAILED"))
            {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                return;
            }
            // ERROR shows responseMessage as the dialog text.
            if(code.equals("ERROR"))
            {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                MessageDialog dialog = new MessageDialog(getActivity(), 3);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(responseMessage);
                dialog.show();
                return;
            }

            // Any other code gets the generic server string instead of responseMessage.
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            MessageDialog dialog = new MessageDialog(getActivity(), 3);
            dialog.setTitleText(getString(R.string.oops));
            dialog.setContentText(getString(R.string.server));
            dialog.show();
            return;




        }
        catch (Exception e)
        {
            // If any branch throws, the spinner and touch block are still released.
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Reached through the global recharge handler. With both a session and a recharge response, it
     * starts a server reload; in every case it shows the balance from the given session.
     */
    @Override public void onResponse(SessionManager session, RechargeResponse rechargeResponse, String status, String message)
    {
        try
        {
            // If session is null, the else branch throws and the exception is logged
            // below.
            if(session!=null&& rechargeResponse!=null )
            {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadHomeData();
                // The balance is shown right away from the passed session, and onResult overwrites
                // it when the reload returns.
                balanceTV.setText(AppConstants.rupeePrefix+Double.valueOf(session.getUserBalance()).toString());
            }

            else
            {
                balanceTV.setText(AppConstants.rupeePrefix+Double.valueOf(session.getUserBalance()).toString());
            }

            // The loader is set up only if no earlier screen has done so.
            ImageLoader config =  ImageLoader.getInstance();
            if(!config.isInited())
            {
                config.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }






        }
        catch (Exception e)
        {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }

    }

}
