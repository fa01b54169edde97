/*
 * A clickable card that shows a case's cover image and title. setCaseInfo binds the data and loads
 * the image with Glide. A click opens the case preview and reports the read through ApiClient,
 * handing the response to CaseReadCallback. Until a case is set, the card shows the inflated
 * layout's defaults and ignores clicks.
 */
package cn.norvevik.liveapp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiClient;
import cn.norvevik.liveapp.network.request.CountCaseReadRequest;
import cn.norvevik.liveapp.ui.feed.CasePreviewActivity;
import cn.norvevik.model.content.CaseInfo;

public class ExcellentCaseView extends FrameLayout implements View.OnClickListener {

    private ImageView coverImage;
    private TextView titleView;
    private CaseInfo caseInfo;

    public ExcellentCaseView(Context context) {
        super(context);
        initView(null);
    }

    public ExcellentCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ExcellentCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExcellentCaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        // Each constructor calls this method. It inflates the layout into this view and makes the
        // card its own click listener.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_excellent_case, this);
        coverImage = (ImageView) findViewById(R.id.caseImage);
        titleView = (TextView) findViewById(R.id.caseTitle);
        this.setOnClickListener(this);
    }

    public void setCaseInfo(CaseInfo caseInfo) {
        this.caseInfo = caseInfo;
        // Passing null clears the stored case so clicks are ignored, but the image and title
        // already shown stay in place.
        if (caseInfo != null) {
            // The placeholder shows until the image loads, then the image cross-fades in,
            // center-cropped to the view.
            com.bumptech.glide.Glide.with(getContext()).load(caseInfo.imageUrl)
                    .centerCrop().crossFade().placeholder(R.drawable.default_image).into(coverImage);
            titleView.setText(caseInfo.title);
        }
    }

    @Override
    public void onClick(View v) {
        if (caseInfo != null) {
            // The preview opens first. The read is then counted with the request built for reads
            // from the feed list.
            CasePreviewActivity.startWithLog(getContext(), caseInfo.toListItem());
            ApiClient.getInstance().countCaseRead(
                    CountCaseReadRequest.generateRequest4ReadInFeedList(caseInfo.caseId)
                            .toMap(),
                    new CaseReadCallback(this));
        }
    }
}
