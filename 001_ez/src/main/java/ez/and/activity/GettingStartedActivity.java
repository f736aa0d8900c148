/*
 * Shows a getting-started screen with three sections (sale, product, report), each with a header,
 * a content panel and an action button, and one shared video thumbnail. On creation it picks a
 * layout by screen ratio. It opens the first section whose task Session does not yet mark as done,
 * and greys out and strikes through done headers. One click listener handles every control:
 * headers switch the open panel, the thumbnail plays that section's video in a fragment, and the
 * action buttons and the ignore link finish with a numeric result. LAST_LAYOUT_CLICKED records the
 * open section for loadVideo and filters repeat header clicks.
 */
package ez.and.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ez.and.core.EzOptionProvider;
import ez.and.core.Session;
import ez.and.pos.R;
import ez.and.security.AuthProvider;

public class GettingStartedActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout layoutSaleContent, layoutProductContent, layoutReportContent;
    private TextView tvSaleHeader, tvProductHeader, tvReportHeader;
    private RadioButton radioSale, radioProduct, radioReport;
    /**
     * View id of the header whose section is open; it is only ever set to one of the three header
     * ids, and it is read by onClick and loadVideo.
     */
    private int LAST_LAYOUT_CLICKED;

    /**
     * Header text colors as hex strings, parsed on each use: normal for unselected headers, select
     * for the open section and done for completed tasks.
     */
    private String colorHeaderNormal = "#000000";
    private String colorHeaderSelect = "#277CEA";
    private String colorHeaderDone = "#8A8A8A";
    private ImageView imYoutube;

    /**
     * The current video fragment; it stays null until the first video is played, which is why
     * releaseVideo checks it.
     */
    private YoutubeFragment player;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Session.isRatio4x3())
        {
            setContentView(R.layout.layout_getting_started_4x3);
        }
        else
        {
            setContentView(R.layout.layout_getting_started_normal);
        }
        initializeViews();
        registerEvents();
        // changeLayout recolors only headers of tasks that are not done, so the grey color and
        // strike-through that initValues gives done headers survive this call and every later
        // section switch.
        initLayoutSelected();
        initValues();
    }

    private void initializeViews()
    {
        layoutSaleContent = (LinearLayout) findViewById(R.id.layoutSaleContent);
        layoutProductContent = (LinearLayout) findViewById(R.id.layoutProductContent);
        layoutReportContent = (LinearLayout) findViewById(R.id.layoutReportContent);

        tvSaleHeader = (TextView) findViewById(R.id.tvSaleHeader);
        tvProductHeader = (TextView) findViewById(R.id.tvProductHeader);
        tvReportHeader = (TextView) findViewById(R.id.tvReportHeader);

        radioSale = (RadioButton) findViewById(R.id.radioSale);
        radioProduct = (RadioButton) findViewById(R.id.radioProduct);
        radioReport = (RadioButton) findViewById(R.id.radioReport);

        imYoutube = (ImageView) findViewById(R.id.imYoutube);
    }

    private void registerEvents()
    {
        findViewById(R.id.layoutSaleHeader).setOnClickListener(this);
        findViewById(R.id.layoutProductHeader).setOnClickListener(this);
        findViewById(R.id.layoutReportHeader).setOnClickListener(this);

        findViewById(R.id.tvIgnore).setOnClickListener(this);
        findViewById(R.id.btnSale).setOnClickListener(this);
        findViewById(R.id.btnProduct).setOnClickListener(this);
        findViewById(R.id.btnReport).setOnClickListener(this);
        imYoutube.setOnClickListener(this);
    }

    private void initValues()
    {
        // Each done task gets a checked radio, the done color and strike-through; headers of tasks
        // not yet done are left for changeLayout to color.
        if (Session.isTrackNewInvoiceDone())
        {
            radioSale.setChecked(true);
            tvSaleHeader.setTextColor(Color.parseColor(colorHeaderDone));
            tvSaleHeader.setPaintFlags(tvSaleHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (Session.isTrackNewProductDone())
        {
            radioProduct.setChecked(true);
            tvProductHeader.setTextColor(Color.parseColor(colorHeaderDone));
            tvProductHeader.setPaintFlags(tvProductHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (Session.isTrackViewReportDone())
        {
            radioReport.setChecked(true);
            tvReportHeader.setTextColor(Color.parseColor(colorHeaderDone));
            tvReportHeader.setPaintFlags(tvReportHeader.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private void initLayoutSelected()
    {
        // The priority is sale, then report, then product, which is not the on-screen order; for
        // example, with only the invoice task done, the report section opens. With all three done,
        // sale opens.
        if (!Session.isTrackNewInvoiceDone())
        {
            actionHeaderClick(R.id.layoutSaleHeader);
        }
        else if (!Session.isTrackViewReportDone())
        {
            actionHeaderClick(R.id.layoutReportHeader);
        }
        else if (!Session.isTrackNewProductDone())
        {
            actionHeaderClick(R.id.layoutProductHeader);
        }
        else
        {
            actionHeaderClick(R.id.layoutSaleHeader);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only header ids are ever stored in LAST_LAYOUT_CLICKED, so this skips a click on the
        // header that is already open, while buttons, the ignore link and the thumbnail always
        // pass through.
        if (LAST_LAYOUT_CLICKED != v.getId())
        {
            actionHeaderClick(v.getId());
        }
    }

    /**
     * The numeric results match changeLayout's codes: 1 is sale, 2 is product and 3 is report,
     * with 4 for ignore.
     */
    private void actionHeaderClick(int controlId)
    {
        switch (controlId)
        {
            case R.id.layoutSaleHeader:
                LAST_LAYOUT_CLICKED = controlId;
                changeLayout(1);
                break;

            case R.id.layoutProductHeader:
                LAST_LAYOUT_CLICKED = controlId;
                changeLayout(2);
                break;

            case R.id.layoutReportHeader:
                LAST_LAYOUT_CLICKED = controlId;
                changeLayout(3);
                break;

            case R.id.imYoutube:
                loadVideo();
                break;
            case R.id.tvIgnore:

                setIntentResult(4);
                break;
            // Each action button calls Session.ignoreWalkme, sets its own walkme flag, and then
            // finishes with its result.
            case R.id.btnSale:
                Session.ignoreWalkme();
                Session.setWalkmeNewInvoice(true);
                setIntentResult(1);
                break;
            case R.id.btnReport:
                Session.ignoreWalkme();
                Session.setWalkmeViewReport(true);
                setIntentResult(3);
                break;
            case R.id.btnProduct:
                // The product button needs the CD003 permission; without it an alert is shown and
                // the activity stays open.
                if (!AuthProvider.hasAccess("CD003"))
                {
                    createAlertDialog(R.string.error_authority_can_not_perform);
                }
                else
                {
                    Session.ignoreWalkme();
                    Session.setWalkmeNewProduct(true);
                    setIntentResult(2);
                }

                break;
        }
    }

    private void loadVideo()
    {
        // The thumbnail is hidden and the player fragment takes its place; changeLayout shows the
        // thumbnail again when the section changes.
        imYoutube.setVisibility(View.GONE);
        // Picks the video for the open section; the sale section uses a restaurant variant when
        // Session.isRestaurent() is true.
        switch (LAST_LAYOUT_CLICKED)
        {
            case R.id.layoutSaleHeader:
                if(Session.isRestaurent()) 
                {
                    playVideo(EzOptionProvider.instance().URL_VIDEO_CREATE_INVOICE_RESTAURANT);
                }
                else
                {
                    playVideo(EzOptionProvider.instance().URL_VIDEO_CREATE_INVOICE);    
                }
                
                break;
            case R.id.layoutProductHeader:
                playVideo(EzOptionProvider.instance().URL_VIDEO_CREATE_PRODUCT);
                break;
            case R.id.layoutReportHeader:
                playVideo(EzOptionProvider.instance().URL_VIDEO_VIEW_REPORT);
                break;

        }
    }

    private void playVideo(String videoId)
    {

        // A new fragment is built on each call and replaces whatever fragment is already in
        // layoutYoutube.
        player = YoutubeFragment.newInstance(videoId);
        player.playVideo();
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutYoutube, player).commit();
    }

    private void setVideoThumb(int resId)
    {
        imYoutube.setImageResource(resId);
    }

    private void releaseVideo()
    {
        if (player != null)
        {
            player.releaseVideo();
        }
    }

    private void setIntentResult(int value)
    {
        // The intent that started this activity is reused to carry the result, with the chosen
        // action stored under the "result" extra.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("result", value);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // lastClicked: 1 = sale, 2 = product, 3 = report
    private void changeLayout(int lastClicked)
    {
        // Switching sections restores the thumbnail and releases any playing video before the new
        // panel is shown.
        imYoutube.setVisibility(View.VISIBLE);
        releaseVideo();
        switch (lastClicked)
        {
            case 1:
                // After each case exactly one content panel is visible.
                layoutSaleContent.setVisibility(View.VISIBLE);
                layoutProductContent.setVisibility(View.GONE);
                layoutReportContent.setVisibility(View.GONE);

                // Only headers of tasks not yet done are recolored: the open one gets the select
                // color and the others get the normal color.
                if (!Session.isTrackNewInvoiceDone())
                {
                    tvSaleHeader.setTextColor(Color.parseColor(colorHeaderSelect));
                }
                if (!Session.isTrackNewProductDone())
                {
                    tvProductHeader.setTextColor(Color.parseColor(colorHeaderNormal));
                }
                if (!Session.isTrackViewReportDone())
                {
                    tvReportHeader.setTextColor(Color.parseColor(colorHeaderNormal));
                }
                
                // Restaurant mode shows a different sale thumbnail, matching the restaurant video
                // that loadVideo chooses.
                if(Session.isRestaurent())
                {
                    setVideoThumb(R.drawable.img_getting_started_new_order);
                }
                else
                {
                    setVideoThumb(R.drawable.img_getting_started_new_invoice);    
                }
                
                break;
            case 2:
                layoutSaleContent.setVisibility(View.GONE);
                layoutProductContent.setVisibility(View.VISIBLE);
                layoutReportContent.setVisibility(View.GONE);

                if (!Session.isTrackNewInvoiceDone())
                {
                    tvSaleHeader.setTextColor(Color.parseColor(colorHeaderNormal));
                }
                if (!Session.isTrackNewProductDone())
                {
                    tvProductHeader.setTextColor(Color.parseColor(colorHeaderSelect));
                }
                if (!Session.isTrackViewReportDone())
                {
                    tvReportHeader.setTextColor(Color.parseColor(colorHeaderNormal));
                }
                setVideoThumb(R.drawable.img_getting_started_new_product);
                break;
            case 3:
                layoutSaleContent.setVisibility(View.GONE);
                layoutProductContent.setVisibility(View.GONE);
                layoutReportContent.setVisibility(View.VISIBLE);

                if (!Session.isTrackNewInvoiceDone())
                {
                    tvSaleHeader.setTextColor(Color.parseColor(colorHeaderNormal));
                }
                if (!Session.isTrackNewProductDone())
                {
                    tvProductHeader.setTextColor(Color.parseColor(colorHeaderNormal));
                }
                if (!Session.isTrackViewReportDone())
                {
                    tvReportHeader.setTextColor(Color.parseColor(colorHeaderSelect));
                }
                setVideoThumb(R.drawable.img_getting_started_view_report);
                break;
        }

    }
}
