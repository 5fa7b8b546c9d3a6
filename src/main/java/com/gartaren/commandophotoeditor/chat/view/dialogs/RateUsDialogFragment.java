/*
 * Shows a non-cancelable rating dialog whose three controls share one click listener, and records
 * the user's choice in the shared UIApplication.preferences store before dismissing. Submitting
 * with zero stars only shows a prompt and keeps the dialog open. A rating of 3 or more opens the
 * app's store listing, while a lower rating just thanks the user, and both mark the app as rated.
 * Choosing later increments a counter, and once that counter exceeds 3 the never-ask link is set
 * visible when the view is next created, letting the user opt out.
 */
package com.gartaren.commandophotoeditor.chat.view.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaren.commandophotoeditor.MovieShowBox.ui.UIApplication;
import com.gartaren.commandophotoeditor.R;

/*
 * Dialog asking the user to rate the app
 */

public class RateUsDialogFragment extends DialogFragment {
  private boolean pendingDismiss = false; 
  private RateUsListener listener;
  private Button btnRateSubmit;
  private Button btnRateLater;
  private TextView tvNeverAsk;
  private RatingBar ratingBar;

  /**
   * One listener serves all three controls and dispatches on the clicked view's id; any other id
   * matches no case and does nothing.
   */
  View.OnClickListener rateClickListener = new View.OnClickListener(){
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_rate_submit:
          float rate = ratingBar.getRating();
          // A zero rating means no star was chosen; the break leaves the switch before the rated
          // flag is set or the dialog dismissed, so the user can try again.
          if (rate == 0){
            Toast.makeText(RateUsDialogFragment.this.getActivity(), "Please provide us Rating", Toast.LENGTH_SHORT).show();
            break;
          }
          else if(rate >= 3) {
            Toast.makeText(RateUsDialogFragment.this.getActivity(), "Please rate us on PlayStore", Toast.LENGTH_SHORT).show();
            String appPackageName = RateUsDialogFragment. this.getActivity().getPackageName();
            // The market: URI needs an installed handler; when none exists,
            // ActivityNotFoundException falls back to the web listing URL for the same package.
            try {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
          }
          else
            Toast.makeText(RateUsDialogFragment.this.getActivity(), "Thank You!", Toast.LENGTH_SHORT).show();
          // Reached by every nonzero rating, high or low, so the rated flag is set whatever the
          // score.
          UIApplication.preferences.setRated(true);
          RateUsDialogFragment.this.dismiss();
          break;
        case R.id.btn_rate_later:
          // Read-modify-write on the shared counter; onViewCreated compares it against 3 to decide
          // whether to reveal the never-ask option.
          UIApplication.preferences.setLaterCount(UIApplication.preferences.getLaterCount() + 1);
          RateUsDialogFragment.this.dismiss();
          break;
        case R.id.tv_never_ask:
          UIApplication.preferences.setNeverAsk(true);
          RateUsDialogFragment.this.dismiss();
          break;
      }

    }

  };

  /**
  * Factory method for the fragment. The arguments are not used.
  *
  * @return A new RateUsDialogFragment fragment
  */
  public static RateUsDialogFragment newInstance(String type, boolean waiting) {
    RateUsDialogFragment fragment = new RateUsDialogFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  public void onAttach(Context activity) {
    super.onAttach(activity);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() == null) {}
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
  Bundle savedInstanceState) {
    // Back presses and outside touches cannot close the dialog, so it closes only through the
    // listener's dismiss paths.
    setCancelable(false);
    return inflater.inflate(R.layout.fragment_rate_us007, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    btnRateSubmit = view.findViewById(R.id.btn_rate_submit);
    btnRateLater = view.findViewById(R.id.btn_rate_later);
    tvNeverAsk = view.findViewById(R.id.tv_never_ask);
    ratingBar = view.findViewById(R.id.rb_RateUs);
    btnRateSubmit.setOnClickListener(rateClickListener);
    btnRateLater.setOnClickListener(rateClickListener);
    tvNeverAsk.setOnClickListener(rateClickListener);
    // Example: after four later taps the count is 4, which is greater than 3, so the link appears;
    // at exactly 3 it keeps the visibility set in the layout.
    if (UIApplication.preferences.getLaterCount() > 3) {
      tvNeverAsk.setVisibility(View.VISIBLE);
    }
  }


  public interface RateUsListener {
  }
}
