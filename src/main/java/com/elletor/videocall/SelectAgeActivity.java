/*
 * Lets the user pick an age on a horizontally scrolling strip and then go on to GetInfoActivity,
 * possibly through an Audience Network interstitial. The strip holds 44 items for 17 to 60, and
 * the first and last are invisible spacers as wide as centerOffset, so each real age can scroll to
 * the middle. setupRecycler waits for the first pre-draw to read the measured width. It then wires
 * a scroll listener that adds every dx to scrollX and, when scrolling stops, snaps to the nearest
 * age and tells the adapter which position to highlight. Banner, native and interstitial ads load
 * separately from the picker.
 */
package com.elletor.videocall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elletor.videocall.adsviewholder.GreedyGameBannerLoader;
import com.elletor.videocall.adsviewholder.NativeAdLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

import java.util.ArrayList;

public class SelectAgeActivity extends AppCompatActivity {

    private static final String TAG = SelectAgeActivity.class.getSimpleName();
    private ArrayList<AgeItem> ages = new ArrayList<>();
    private InterstitialAd interstitialAd;
    private AgeAdapter adapter;
    /**
     * Width of the leading spacer, equal to startOffset; because the two are equal, scrollX /
     * itemWidth alone gives the index of the centred age.
     */
    public float centerOffset;
    public float startOffset;
    public float itemWidth;
    /**
     * Running horizontal offset, built from the onScrolled deltas rather than read from the
     * RecyclerView.
     */
    public int scrollX;
    public int recyclerWidth;
    Typeface typeface;
    ImageView nextButton;
    private NativeAdLoader nativeAds;
    LinearLayout adsLayout;

    private void snapToNearestItem(RecyclerView recycler) {
        // Rounds the offset to whole item widths: with itemWidth 100 and scrollX 260 it gives 3,
        // which is real-age index 3, age 21.
        int curPosition = Math.round((scrollX + startOffset - centerOffset) / itemWidth);
        // An overscroll past the start can round to −1 (scrollX −60 gives −0.6), which is clamped
        // to the first age.
        if (curPosition == -1) {
            curPosition = 0;
        } else if (curPosition >= recycler.getAdapter().getItemCount() - 2) {
            curPosition--;
        }
        scrollToPosition(recycler, curPosition);
    }

    private void populateAges() {
        // Ages 17 through 60 give 44 items. The two ends get view type 1 and render as empty
        // spacers, so the choosable ages are 18 to 59.
        for (int age = 17; age < 61; age++) {
            AgeItem item = new AgeItem();
            item.setText(Integer.toString(age));
            ages.add(item);
            if (age == 17 || age == 60) {
                item.setViewType(1);
            } else {
                item.setViewType(2);
            }

        }
    }

    private void loadInterstitialAd() {


        // The unit ID comes from Constant, which holds either remote config values or IDs saved on
        // an earlier launch.
        this.interstitialAd = new InterstitialAd(this, Constant.fanInterstitialId);
        interstitialAd.loadAd();
    }

    /**
     * Any exception while creating or loading is printed and swallowed; the Next button then finds
     * no loaded ad and navigates directly.
     */
    private void loadInterstitialAdSafely() {
        try {
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToPosition(RecyclerView recycler, int pos) {
        // Target offset for real-age index pos: 3 × 100 gives 300, so from scrollX 260 the strip
        // moves 40 pixels.
        float newScrollX = pos * itemWidth + centerOffset - startOffset;
        float scrollBy = newScrollX - scrollX;
        // Skipping a zero distance is what ends snapping: the smooth scroll settles into another
        // idle state, whose snap then finds nothing left to move.
        if (scrollBy != 0) {
            recycler.smoothScrollBy((int) scrollBy, 0);
        }
        // During a smooth scroll this reads the offset from before the scroll; the idle state that
        // follows calls it again at the final offset.
        updateSelectedAge();
    }

    private void updateSelectedAge() {
        // The +1 turns a real-age index into an adapter position by skipping the leading spacer,
        // so scrollX 0 selects position 1, age 18.
        int position = Math.round((scrollX + startOffset - centerOffset) / itemWidth) + 1;
        adapter.setSelectedPosition(position);
    }

    public void setupRecycler() {
        final RecyclerView recycler = findViewById(R.id.recycler);
        if (recycler != null) {
            recycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mark the age at the current scroll offset as selected
                    updateSelectedAge();
                }
            }, 300);
        }
        // The listener removes itself on its first call, so setup runs once, at the first
        // pre-draw, when the RecyclerView already has its measured width.
        recycler.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            @SuppressLint("ResourceType")
            public boolean onPreDraw() {
                recycler.getViewTreeObserver().removeOnPreDrawListener(this);
                recyclerWidth = recycler.getMeasuredWidth();
                itemWidth = getResources().getDimension(R.dimen.item_dob_width);
                // Centres one item: with width 1080 and item width 200, 440 is left on each side.
                centerOffset = startOffset = (recyclerWidth - itemWidth) / 2;
                // Starts at 0 to match the layout manager attached next, which has not scrolled
                // yet.
                scrollX = 0;

                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                manager.setOrientation(RecyclerView.HORIZONTAL);
                recycler.setLayoutManager(manager);
                recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            // Snapping only when idle keeps it from fighting a drag or fling in
                            // progress.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                snapToNearestItem(recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollX += dx;
                    }
                });
                if (ages == null) {
                    ages = new ArrayList<>();
                }
                populateAges();
                // The spacer width is centerOffset truncated to whole pixels.
                adapter = new AgeAdapter(ages, (int) centerOffset);
                recycler.setAdapter(adapter);
                // Position itemCount − 1 is the trailing spacer, whose label is invisible, so no
                // number is highlighted until updateSelectedAge runs.
                adapter.setSelectedPosition(adapter.getItemCount() - 1);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; MainBodyActivity is then started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainBodyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_age);

        new GreedyGameBannerLoader(this).loadBannerAd();

        adsLayout = findViewById(R.id.linearAdsNative);
        nativeAds = new NativeAdLoader(this, adsLayout, null);
        nativeAds.loadNativeAd();

        nextButton = findViewById(R.id.txt_next);

        setupRecycler();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going on needs a network connection; offline, only the toast is shown and the
                // user stays here.
                if (Constant.isNetworkAvailable(SelectAgeActivity.this)) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        final ProgressDialog progressDialog = new ProgressDialog(SelectAgeActivity.this);
                        progressDialog.setMessage("Showing Ads..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        Handler handler = new Handler();
                        // After 1.5 seconds behind a non-cancelable dialog, the loaded
                        // interstitial is shown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                interstitialAd.show();
                            }
                        }, 1500);
                        // The listener reaches the ad only through a load with its config.
                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // On the ad path, navigation happens only when the interstitial is
                                // dismissed.
                                Intent intent = new Intent(getApplicationContext(), GetInfoActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }).build());
                    } else {
                        // With no loaded ad, the user goes straight to GetInfoActivity.
                        Intent intent = new Intent(getApplicationContext(), GetInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(SelectAgeActivity.this, "" + getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Requested after setup, once per visit; the ad is used only if loading finishes before
        // Next is pressed.
        loadInterstitialAdSafely();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // nativeAds is created in onCreate, so it is set by the time onResume first runs.
        nativeAds.resume();
    }

    /**
     * One strip entry: the label text and a view type of 1 (spacer) or 2 (age).
     */
    private class AgeItem {

        private String text;
        private int viewType;

        public String getText() {
            return text;
        }

        public int getViewType() {
            return viewType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeViewHolder> {

        private ArrayList<AgeItem> items;
        private int spacerWidth = 0;
        /**
         * −1 matches no position, so nothing is highlighted before the first setSelectedPosition
         * call.
         */
        private int selectedPosition = -1;

        public AgeAdapter(ArrayList<AgeItem> items, int spacerWidth) {
            this.items = items;
            this.spacerWidth = spacerWidth;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            AgeItem item = items.get(position);
            // Any type other than 1 is reported as 2, the type that onCreateViewHolder inflates at
            // normal width.
            return item.getViewType() == 1 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(final AgeViewHolder holder, final int position) {
            AgeItem item = items.get(position);
            // Spacers keep their text but hide the label, so they take up space without showing a
            // number.
            if (getItemViewType(position) == 1) {
                holder.label.setVisibility(View.INVISIBLE);
            } else {
                holder.label.setText(item.getText());
                holder.label.setVisibility(View.VISIBLE);
                Log.d(TAG, "default " + position + ", selected " + selectedPosition);

                // The centred age is drawn larger (30) in the first color; every other age is
                // drawn smaller (18) in the second.
                if (position == selectedPosition) {
                    Log.d(TAG, "center" + position);
                    holder.label.setTextColor(Color.parseColor("#f68366"));
                    holder.label.setTextSize(30);

                } else {
                    holder.label.setTextColor(Color.parseColor("#77f68366"));
                    holder.label.setTextSize(18);
                }

            }
        }

        @Override
        public AgeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Both branches inflate the same row; only spacers get their width overridden with
            // spacerWidth.
            if (viewType == 2) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_item, viewGroup, false);
                return new AgeViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_item, viewGroup, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = spacerWidth;
                view.setLayoutParams(params);
                return new AgeViewHolder(view);
            }
        }

        public class AgeViewHolder extends RecyclerView.ViewHolder {

            public TextView label;

            public AgeViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.tv_year);
                label.setTypeface(typeface);
            }
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // Rebinding every row clears the previous highlight, because onBindViewHolder decides
            // the highlight from selectedPosition alone.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // Releases the interstitial when this screen is destroyed, if one was created.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
