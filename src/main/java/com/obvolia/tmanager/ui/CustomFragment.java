/*
 * Fragment that inflates a scrolling layout holding one button. Tapping the button plays the click
 * sound and asks the system to open a URI built from a StringDecoder string, with an intent action
 * that also comes from StringDecoder. The hosting activity and a PrefsStore instance are fetched
 * when the view is created. If no installed app can handle the intent, the tap does nothing more.
 */
package com.obvolia.tmanager.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.obvolia.tmanager.R;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

public class CustomFragment extends Fragment {
    private static PrefsStore pref;

    private Activity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug(StringDecoder.decode(3650521904943333171L));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_custom, container, false);
        ScrollView scrollable = rootView.findViewById(R.id.customscroll);
        LinearLayout layout = scrollable.findViewById(R.id.customlayout);
        // requireActivity throws IllegalStateException when the fragment is not attached.
        // onCreateView runs while it is attached, so the activity is available here.
        activity = requireActivity();
        // pref is static, so every instance of this fragment shares the store handle fetched here.
        pref = PrefsStore.getInstance(activity);

        LinearLayout buttonLayout = layout.findViewById(R.id.custombuttonlay);
        Button submitPageButton = buttonLayout.findViewById(R.id.gotosubmissionpage);
        submitPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // startActivity throws ActivityNotFoundException when no activity matches the
                // intent, and catching it keeps the tap from crashing the fragment.
                try {
                    Uri uri = Uri.parse(StringDecoder.decode(3650522038087319347L));
                    Intent intent = new Intent(StringDecoder.decode(3650522154051436339L), uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle the link; ignore.
                }
            }
        });
        return rootView;
    }
}
