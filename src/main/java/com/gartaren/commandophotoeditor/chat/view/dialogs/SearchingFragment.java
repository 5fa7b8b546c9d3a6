/*
 * Shows the waiting screen for a stranger-chat search together with a native ad, and hands the
 * actual start of the search to the host activity through UserInteractionHandler. The type and
 * topic arguments, read in onCreate, decide in onViewCreated whether a start button is offered or
 * the searching layout appears at once. In the immediate case a Handler posts a busy message after
 * 8 seconds, and onStop removes that pending message. The host must implement
 * UserInteractionHandler or onAttach throws, and the reference is cleared on detach so a late
 * button click cannot reach the host.
 */
package com.gartaren.commandophotoeditor.chat.view.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.chat.callbacks.UserInteractionHandler;
import com.gartaren.commandophotoeditor.helpers.AdConfig;
import com.gartaren.commandophotoeditor.helpers.AnalyticsHelper;

public class SearchingFragment extends Fragment
{
  private UserInteractionHandler interactionHandler;
  private String type;
  private String topic;
  private ViewGroup searchLayout;
  private TextView statusText;
  /**
   * Created in onCreate, so it posts to the main thread and the delayed runnable may touch
   * statusText.
   */
  private Handler handler;
  /**
   * Replaces the status text once the wait has run long; it relies on statusText having been found
   * in onViewCreated before it runs.
   */
  Runnable busyMessageRunnable = new Runnable()
  {
    public void run()
    {
      SearchingFragment.this.statusText.setText("Seems like other Strangers are too busy in Chat! Please wait...");
    }
  };

  public static SearchingFragment newInstance(String type, String topic)
  {
    SearchingFragment fragment = new SearchingFragment();
    Bundle args = new Bundle();
	args.putString("type",type);
	args.putString("topic",topic);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 8000 ms: the busy text appears 8 seconds after the search layout is shown, unless onStop
   * removes it first.
   */
  private void scheduleBusyMessage() {
    this.handler.postDelayed(this.busyMessageRunnable, 8000L);
  }

  public void onAttach(Context activity) {
    super.onAttach(activity);

    // The host activity is the only route to start a search, so any other host fails here at
    // attach time rather than on the first click.
    if ((activity instanceof UserInteractionHandler)) {
      this.interactionHandler = ((UserInteractionHandler)activity);
    } else {
      throw new RuntimeException(activity.toString() + " must implement UserInteractionHandler");
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // When a key is absent the field stays null, and a null type selects the default branch in
      // onViewCreated.
      if (getArguments().containsKey("type")) {
        this.type = getArguments().getString("type");
      }
      if (getArguments().containsKey("topic")) {
        this.topic = getArguments().getString("topic");
      }
    }
	this.handler=new Handler();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflate the layout for this fragment

     View v = inflater.inflate(R.layout.fragment_again007, container, false);
	 // The ad view is built in code and added to topLayout hidden; only onAdLoaded makes it
	 // visible, so a failed load leaves no empty slot.
	 RelativeLayout topLayout = v.findViewById(R.id.topLayout); 
	 final NativeExpressAdView adView = new NativeExpressAdView(getActivity()); 
     adView.setAdUnitId(AdConfig.nativeAdUnitId); 
     // Fixed native ad size of 360 by 132 dp.
     adView.setAdSize(new AdSize(360, 132)); 
	 topLayout.addView(adView);
	 adView.setVisibility(View.GONE);
     // The request registers one test device id with the ad library before loading.
     AdRequest adRequest = new AdRequest.Builder().addTestDevice("2CED858942C8EAA6C0493C3264422769").build(); 
     adView.loadAd(adRequest);  

	adView.setAdListener(new AdListener(){
	 @Override 
	 public void onAdClosed() { 
	   super.onAdClosed(); 
	 } 
     
     @Override 
	 public void onAdFailedToLoad(int errorCode) { 
	  super.onAdFailedToLoad(errorCode); 
	 } 
     
    @Override 
	 public void onAdLeftApplication() { 
	   super.onAdLeftApplication(); 

	 } 
     
    @Override 
	 public void onAdLoaded() { 
	   super.onAdLoaded(); 
	   adView.setVisibility(View.VISIBLE);
	 } 
     
    @Override 
	 public void onAdOpened() { 
	   super.onAdOpened(); 
	 }
     
	});  
   
    return v;
  }

  public void onDetach()
  {
    super.onDetach();
    this.interactionHandler = null;
  }

  public void onStop()
  {
    super.onStop();
    // Cancels the pending busy message so it cannot fire after the fragment stops; a later
    // onViewCreated schedules it again.
    this.handler.removeCallbacks(this.busyMessageRunnable);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.searchLayout = view.findViewById(R.id.lay_searching);
    this.statusText = view.findViewById(R.id.tv_search_status);
    // Without a topic the status text from the layout is kept.
    if (this.topic != null) {
      this.statusText.setText("Searching for stranger in " + this.topic);
    }
    Button button = view.findViewById(R.id.btn_start);
	
    // Only type "again" keeps the button visible and relabels it; "next", null and any other value
    // show searching at once and schedule the busy message, so the last two branches behave the
    // same.
    if ((this.type != null) && (this.type.equals("again"))) {
      button.setText("Chat again");
    }
	else if ((this.type != null) && (this.type.equals("next"))) {
      this.searchLayout.setVisibility(View.VISIBLE);
      button.setVisibility(View.GONE);
      scheduleBusyMessage();
    }
	else
	{
		this.searchLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        scheduleBusyMessage();
	}
	// The listener is attached even when the button is hidden; it can only be tapped in the
	// "again" case.
	button.setOnClickListener(new StartButtonClickListener(button));
  }
  class StartButtonClickListener
    implements View.OnClickListener
  {
    final Button button;
    StartButtonClickListener(Button button)
    {
      this.button = button;
    }

    public void onClick(View v) {
      AnalyticsHelper.track(FacebookSdk.getApplicationContext());
      // A null handler means the fragment is detached; the tap then only records analytics and the
      // layout is left as it is.
      if (SearchingFragment.this.interactionHandler != null) {
        SearchingFragment.this.searchLayout.setVisibility(View.VISIBLE);
        this.button.setVisibility(View.GONE);
        SearchingFragment.this.interactionHandler.onStartSearch();
      }
    }
  }
}
