/*
 * Shows a list of servers fetched from a remote JSON endpoint, each row with its address, port,
 * optional password, copy buttons and a live online status. onCreateView sets up the preferences
 * store, a Volley queue and the ad area, then calls populateServers. populateServers clears the
 * list and, when the network is up and no maintenance is flagged, shows a blocking progress dialog
 * and sends a GET for the server list. The reply is saved to the preferences store, each array
 * entry becomes one inflated row, and every row posts its own status request. Rows stack
 * vertically, each placed below the id kept in the static lastViewId.
 */
package com.obvolia.tmanager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerFragment extends Fragment
{
    /**
     * Set from requireActivity in onCreateView. Every toast, clipboard copy, dialog and network
     * check uses it, so none of them may run before that.
     */
    private Activity hostActivity = null;
    private RelativeLayout serverContainer;
    /**
     * Static and reassigned on every onCreateView, so all instances share the last host's store.
     */
    private static PrefsStore prefsStore = null;
    /**
     * Created anew each time populateServers starts a load. It is dismissed when the list reply is
     * handled, when the list request fails, or when the fragment is destroyed.
     */
    private ProgressDialog loadingDialog;
    /**
     * Id of the most recently added row, shared by all instances. A value of 0 means no row has
     * been recorded, which makes the next row the top one.
     */
    private static int lastViewId = 0;
    private static final String pendingFile = StringDecoder.decode(3650441554695159603L);
    private static final String editorState = StringDecoder.decode(3650441498860584755L);
    private View rootView;
    /**
     * Cancelled by tag in onDestroyView, so no server-status or server-list response from this fragment is
     * delivered after that point.
     */
    private RequestQueue dataLoader = null;
    /**
     * The inflater passed to onCreateView, reused to inflate every server row.
     */
    private LayoutInflater layoutInflater = null;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(dataLoader != null)
        {
            dataLoader.cancelAll(ServerFragment.class);
        }
    }

    /**
     * Inflates one row for a server and appends it to serverContainer below the previous row. When
     * the password equals the decoded comparison value, both password views are removed and the
     * second copy button copies the port. Otherwise that button is relabelled and copies the
     * password. The status label starts as yellow please-wait text until the reply of
     * checkServerStatus recolours it.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void addServerView(String name, String tmVersion, String ip, String port, String pass, String region)
    {
        final RelativeLayout serverView = (RelativeLayout) layoutInflater.inflate(R.layout.listed_servers, null);
        // Example: the first row sees lastViewId 0 and gets no rule, so it sits at the top. If it
        // then receives id 7, the second row gets BELOW 7, and so on down the list.
        if (lastViewId == 0)
        {
            serverView.setLayoutParams(createLayoutParams(false));
        } else {
            serverView.setLayoutParams(createLayoutParams(true));
        }
        // A generated id is needed because the next row's BELOW rule refers to this row by id.
        serverView.setId(View.generateViewId());
        lastViewId = serverView.getId();
        TextView serverName = serverView.findViewById(R.id.server_name);
        TextView serverIp = serverView.findViewById(R.id.server_ip);
        TextView serverPort = serverView.findViewById(R.id.server_port);
        TextView status = serverView.findViewById(R.id.serverstatus_res);
        TextView passwordValue = serverView.findViewById(R.id.serverspass_res);
        TextView passwordLabel = serverView.findViewById(R.id.serverpass);
        Button copyIp = serverView.findViewById(R.id.copy_ip);
        Button copyPort = serverView.findViewById(R.id.copy_port);
        serverName.setText(name);
        serverIp.setText(StringDecoder.decode(3650441666364309299L) + ip);
        serverPort.setText(StringDecoder.decode(3650441644889472819L) + port);
        // Starts as the port and is replaced by the password in the branch below when one is
        // present.
        String copyButtonStr = port;
        if(pass.equals(StringDecoder.decode(3650441614824701747L)))
        {
            AppUtils.removeFromParent(passwordValue);
            AppUtils.removeFromParent(passwordLabel);
        } else {
            copyPort.setText(R.string.copy_pass);
            copyButtonStr = pass;
            passwordValue.setText(pass);
        }
        status.setTextColor(Color.YELLOW);
        status.setText(R.string.please_wait);
        try
        {
            // Sent before the row is attached. The listener keeps a reference to the status label,
            // so the result still lands in this row once it is added.
            checkServerStatus(status, name, ip, port);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }
        copyIp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.copyToClipboard(hostActivity, ip);
                Toast.makeText(hostActivity, ip + StringDecoder.decode(3650442838890381107L) + AppUtils.getStringRes(hostActivity,R.string.space_was_copied_to_clip), Toast.LENGTH_SHORT).show();
            }
        });

        // Copied into an effectively final local so the anonymous click listener can capture it.
        String finalCopyButtonStr = copyButtonStr;
        copyPort.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AppUtils.playSound(AppUtils.clickSound);
                    AppUtils.copyToClipboard(hostActivity, finalCopyButtonStr);
                    Toast.makeText(hostActivity, finalCopyButtonStr + StringDecoder.decode(3650442830300446515L) + AppUtils.getStringRes(hostActivity,R.string.space_was_copied_to_clip), Toast.LENGTH_SHORT).show();

                }
            });
        serverContainer.addView(serverView);
    }

    /**
     * Posts a JSON body holding the ip and port to AppUtils.serverStatusUrl and colours the given
     * label from the integer in the reply. A value of -1 or 0 shows red offline, 1 shows green
     * online, and any other number leaves the yellow please-wait text. A reply without that
     * integer, a network error or a timeout all show red offline and are reported through
     * AppUtils.reportException.
     */
    private void checkServerStatus(final TextView status, String serverName, final String ip, final String port) throws JSONException
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(3650441597644832563L), ip);
        params.put(StringDecoder.decode(3650441576169996083L), port);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.serverStatusUrl, jsonObject,
                                                       new Response.Listener<JSONObject>() 
                                                       {
                                                           @Override
                                                           public void onResponse(JSONObject response)
                                                           {

                                                               try
                                                               {
                                                                   int serverStatus = response.getInt(StringDecoder.decode(3650442821710511923L));
                                                                   AppUtils.logDebug(StringDecoder.decode(3650442791645740851L) + serverStatus + StringDecoder.decode(3650442770170904371L) + ip + StringDecoder.decode(3650442740106133299L) + port);
                                                                   if (serverStatus == -1 || serverStatus == 0)
                                                                   {
                                                                       status.setTextColor(Color.RED);
                                                                       status.setText(R.string.server_offline);
                                                                   } else if (serverStatus == 1) {
                                                                       status.setTextColor(Color.GREEN);
                                                                       status.setText(R.string.server_online);
                                                                   }
                                                               } catch (JSONException e) {
                                                                   status.setTextColor(Color.RED);
                                                                   status.setText(R.string.server_offline);
                                                                   e.printStackTrace();
                                                                   AppUtils.reportException(e);
                                                               }
                                                           }
                                                       }, new Response.ErrorListener() 
                                                       {
                                                           @Override
                                                           public void onErrorResponse(VolleyError error) 
                                                           {
                                                               status.setTextColor(Color.RED);
                                                               status.setText(R.string.server_offline);
                                                               error.printStackTrace();
                                                               AppUtils.reportException(new Exception(error.getMessage(), error.getCause()));
                                                           }
                                                       })
            {
                @Override
                public Map<String, String> getHeaders()
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put(StringDecoder.decode(3650442731516198707L), StringDecoder.decode(3650442701451427635L));
                    return headers;
                }
            };
        // Timeout is 5000 ms with one retry. Volley grows the timeout by the backoff multiplier,
        // so the retry waits 5000 + 5000 × 1.0 = 10000 ms before the row turns offline.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        // Tagged with the class so that onDestroyView and the reload button can cancel every pending request
        // at once.
        dataLoader.add(jsonObjectRequest).setTag(ServerFragment.class);
    }

    /**
     * Reads the array stored under a decoded key and adds one row per entry, in array order,
     * taking six string fields from each entry. A missing array or a missing field throws and ends
     * the loop at that entry. Rows already added stay, later ones are skipped, and the error is
     * reported. The loading dialog is dismissed in both cases.
     */
    private void addServersFromJson(JSONObject jsonObject)
    {
        try
        {
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(3650441881112674099L));
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject serverObject = jsonArray.getJSONObject(i);
                String serverName = serverObject.getString(StringDecoder.decode(3650441846752935731L));
                String serverTm = serverObject.getString(StringDecoder.decode(3650441825278099251L));
                String serverIp = serverObject.getString(StringDecoder.decode(3650441773738491699L));
                String serverPort = serverObject.getString(StringDecoder.decode(3650441756558622515L));
                String serverPas = serverObject.getString(StringDecoder.decode(3650441735083786035L));
                String serverReg = serverObject.getString(StringDecoder.decode(3650441696429080371L));
                addServerView(serverName, serverTm, serverIp, serverPort, serverPas, serverReg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.reportException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
        AppUtils.dismissDialog(loadingDialog);
    }

    /**
     * Always routes through handleServersResponse with the marker value, so every call sends a
     * fresh GET for the list.
     */
    private void requestServers()
    {
        AppUtils.logDebug(StringDecoder.decode(3650442113040908083L));
        // the network marker, as handleServersResponse tests for it
        handleServersResponse(StringDecoder.decode(3650442022846594867L));
    }

    /**
     * Takes either the marker string, which sends a GET for the server list, or any other string.
     * Any other string is parsed as a server-list JSON object and rendered with no network call.
     * Within this class only requestServers calls it, always with the marker.
     */
    private void handleServersResponse(String pendingServers)
    {
        if (pendingServers.equals(StringDecoder.decode(3650442022846594867L)))
        {
            AppUtils.logDebug(StringDecoder.decode(3650442018551627571L));
            AppUtils.logDebug(StringDecoder.decode(3650441949832150835L));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.serverListUrl, null,
                                                           new Response.Listener<JSONObject>() 
                                                           {
                                                               @Override
                                                               public void onResponse(JSONObject response) 
                                                               {
                                                                   try 
                                                                   {
                                                                       // The reply is saved before the rows are built,
                                                                       // alongside MainActivity.dataVersion under a second
                                                                       // key. If toString throws, addServersFromJson is
                                                                       // skipped and no rows appear.
                                                                       prefsStore.putString(StringDecoder.decode(3650442993509203763L), response.toString(0));
                                                                       prefsStore.putString(StringDecoder.decode(3650442937674628915L), String.valueOf(MainActivity.dataVersion));
                                                                       addServersFromJson(response);
                                                                   } catch (JSONException e) 
                                                                   {
                                                                       e.printStackTrace();
                                                                       AppUtils.reportException(e);
                                                                   }
                                                                   // Runs after the try as well, so the dialog closes
                                                                   // even when saving the reply throws.
                                                                   // addServersFromJson may already have dismissed it.
                                                                   AppUtils.dismissDialog(loadingDialog);
                                                               }
                                                           }, new Response.ErrorListener() 
                                                           {
                                                               @Override
                                                               public void onErrorResponse(VolleyError error) 
                                                               {
                                                                   // A failed or timed-out list request leaves the
                                                                   // just-cleared list empty and only closes the
                                                                   // dialog.
                                                                   error.printStackTrace();
                                                                   AppUtils.reportException(new Exception(error.getMessage(), error.getCause()));
                                                                   AppUtils.dismissDialog(loadingDialog);
                                                               }
                                                           })
                {
                    @Override
                    public Map<String, String> getHeaders() 
                    {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put(StringDecoder.decode(3650442894724955955L), StringDecoder.decode(3650442864660184883L));
                        return headers;
                    }
                };
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
                dataLoader.add(jsonObjectRequest).setTag(ServerFragment.class);
        } else {
            try 
            {
                // A parse failure here is reported and no row is added. This path does not touch
                // the loading dialog.
                addServersFromJson(new JSONObject(pendingServers));
            } catch (JSONException e) 
            {
                e.printStackTrace();
                AppUtils.reportException(e);
            }
        }
    }

    /**
     * Builds match-parent params for a row. With lastView true and a previous row recorded, the
     * row is placed BELOW that row's id. With lastView false, or with lastViewId 0, no rule is
     * added and the row sits at the container's top.
     */
    private static RelativeLayout.LayoutParams createLayoutParams(boolean lastView)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (lastView)
        {
            if (lastViewId != 0)
            {
                layoutParams.addRule(RelativeLayout.BELOW, lastViewId);
            }
        }
        return layoutParams;
    }

    /**
     * Rebuilds the list from scratch, clearing serverContainer first, so a reload replaces rows
     * instead of stacking new ones on old ones. Without network it shows a centred no-internet
     * message and a toast, and sends nothing. With network, maintenance flag 1 shows an
     * under-maintenance message, and any other value opens the loading dialog and requests the
     * list. If neither condition holds, the container stays empty.
     */
    private void populateServers()
    {
        serverContainer.removeAllViews();
        if(!AppUtils.isNetworkAvailable(hostActivity))
        {
            TextView noDataText = new TextView(hostActivity);
            noDataText.setText(R.string.no_internet_data);
            noDataText.setTextColor(Color.BLACK);
            noDataText.setGravity(Gravity.CENTER_HORIZONTAL);
            noDataText.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
            Typeface tf = ResourcesCompat.getFont(hostActivity,R.font.font);
            noDataText.setTypeface(tf);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(5, 5, 5, 5);
            noDataText.setLayoutParams(layoutParams);
            serverContainer.addView(noDataText);
            Toast.makeText(hostActivity,R.string.internet_is_needed_to_getservers, Toast.LENGTH_SHORT).show();
        }else{
            // The dialog and fetch happen only while the fragment is attached (isAdded) and the
            // activity is not finishing. maintenanceFlag 1 skips loading.
            if(!hostActivity.isFinishing() && isAdded() && (AppUtils.maintenanceFlag != 1))
            {
                // Large screens get a different dialog style; the text and behaviour are the same.
                if(AppUtils.isLargeScreen(hostActivity))
                {
                    loadingDialog = new ProgressDialog(hostActivity,R.style.DialogThemeLarge);
                } else {
                    loadingDialog = new ProgressDialog(hostActivity,R.style.DialogTheme);
                }
                loadingDialog.setMessage(AppUtils.getStringRes(hostActivity,R.string.please_wait));
                loadingDialog.setTitle(AppUtils.getStringRes(hostActivity,R.string.loading));
                loadingDialog.setIndeterminate(false);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Neither the back key nor an outside tap closes the dialog. It closes only
                // through the dismiss calls in the request handlers, addServersFromJson or
                // onDestroy.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                AppUtils.logDebug(StringDecoder.decode(3650442379328880435L));
                requestServers();
            } else if(!hostActivity.isFinishing() && isAdded() && (AppUtils.maintenanceFlag == 1)){
                AppUtils.logDebug(StringDecoder.decode(3650442259069796147L));
                TextView noDataText = new TextView(hostActivity);
                noDataText.setText(R.string.under_maintenance);
                noDataText.setTextColor(Color.BLACK);
                noDataText.setGravity(Gravity.CENTER_HORIZONTAL);
                noDataText.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
                Typeface tf = ResourcesCompat.getFont(hostActivity,R.font.font);
                noDataText.setTypeface(tf);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.setMargins(5, 5, 5, 5);
                noDataText.setLayoutParams(layoutParams);
                serverContainer.addView(noDataText);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug(StringDecoder.decode(3650442675681623859L));
    }

    /**
     * hostActivity, prefsStore, dataLoader and layoutInflater must all be set before
     * populateServers runs at the end, since the list request, its reply and every row use them.
     * Each new view creates a fresh Volley queue.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_server, container, false);
        hostActivity = requireActivity();
        prefsStore = PrefsStore.getInstance(hostActivity);
        this.dataLoader = Volley.newRequestQueue(hostActivity);
        this.layoutInflater = inflater;
        View main = rootView.findViewById(R.id.relativeLayoutServer);
        ScrollView scrollView = main.findViewById(R.id.serverscroll);
        serverContainer = scrollView.findViewById(R.id.serversLayout);
        FlexboxLayout linLayServers = main.findViewById(R.id.linlayservers);
        ImageView reloadServers = linLayServers.findViewById(R.id.refreshServers);
        AdView mAdView = rootView.findViewById(R.id.adViewServers);
        // With ads enabled, the banner loads a request built by AppUtils. Otherwise the main
        // area's bottom is constrained to the parent's bottom before the ad view is removed, so
        // the content fills the space the banner used.
        if(MainActivity.adsEnabled)
        {
            mAdView.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650442611257114419L));
        } else {
            ConstraintSet hideAdView = new ConstraintSet();
            // The cast requires the root of the inflated layout to be a ConstraintLayout.
            hideAdView.clone((ConstraintLayout)rootView);
            hideAdView.connect(main.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            hideAdView.applyTo((ConstraintLayout)rootView);
            AppUtils.removeFromParent(mAdView);
            AppUtils.logDebug(StringDecoder.decode(3650442508177899315L));
        }
        reloadServers.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AppUtils.logDebug(StringDecoder.decode(3650443096588418867L));
                    // Pending status and list requests are cancelled before rebuilding, so late
                    // replies cannot colour rows that are about to be removed or add rows a second
                    // time.
                    dataLoader.cancelAll(ServerFragment.class);
                    populateServers();
                }
            });
        populateServers();
        return rootView;
    }
}
