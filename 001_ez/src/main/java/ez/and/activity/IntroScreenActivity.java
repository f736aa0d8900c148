/*
 * Shows an onboarding pager and keeps the header, page indicator, arrows and bottom image in step
 * with the selected page. onCreate builds the views and then wires the listeners. The page-change
 * listener is the only caller of updatePage, which records the page in currentPage and rearranges
 * the surrounding views for indices 0 to 4. The previous and next arrows move the pager by
 * stepping currentPage. The register and login links hand off to EzApplication, and the login
 * links also close this screen.
 */
package ez.and.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ez.and.adapter.IntroSlideAdapter;
import ez.and.core.EzApplication;
import ez.and.pos.R;

public class IntroScreenActivity extends BaseActivity {

    private ViewPager vpPager;
    private RadioButton btnPage1;
    private RadioButton btnPage2;
    private RadioButton btnPage3;
    private RadioButton btnPage4;
    private RadioButton btnPage5;
    private ImageView imPreview;
    private ImageView imNext;
    private LinearLayout layoutHeaderP1;
    private TextView tvHeaderTitle;
    private TextView tvHeaderContent;
    private Button btnRegister;
    private TextView tvLogin;
    private TextView tvLoginLabel;
    private LinearLayout layoutTop;
    /**
     * Default used only until initializeViews overwrites it from the intro_layout_top_margin
     * integer resource; updatePage applies it to layoutTop only on the last page.
     */
    private int layoutTopMargin = 100;
    private ImageView imBottom;

    // The pager starts on its first page (index 0)
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_intro_screen);
        setRatio();
        // setRatio runs after setContentView and before the views are looked up. registerEvents
        // must follow initializeViews because it dereferences the fields that method fills.
        initializeViews();
        registerEvents();
    }

    private void initializeViews() {
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        // The image margin is read from an integer resource, so it can vary by resource qualifier,
        // and is passed to the adapter's constructor.
        int imgMargin = getResources().getInteger(R.integer.intro_image_margin);
        IntroSlideAdapter adapterViewPager = new IntroSlideAdapter(imgMargin);
        vpPager.setAdapter(adapterViewPager);

        btnPage1 = (RadioButton) findViewById(R.id.btnPage1);
        btnPage2 = (RadioButton) findViewById(R.id.btnPage2);
        btnPage3 = (RadioButton) findViewById(R.id.btnPage3);
        btnPage4 = (RadioButton) findViewById(R.id.btnPage4);
        btnPage5 = (RadioButton) findViewById(R.id.btnPage5);

        imPreview = (ImageView) findViewById(R.id.imPreview);
        imNext = (ImageView) findViewById(R.id.imNext);

        layoutHeaderP1 = (LinearLayout) findViewById(R.id.layoutHeaderP1);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        tvHeaderContent = (TextView) findViewById(R.id.tvHeaderContent);

        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvLoginLabel = (TextView) findViewById(R.id.tvLoginLabel);

        layoutTop = (LinearLayout) findViewById(R.id.layoutTop);
        imBottom = (ImageView) findViewById(R.id.imBottom);
        layoutTopMargin = getResources().getInteger(R.integer.intro_layout_top_margin);
    }

    private void registerEvents() {
        // updatePage is called only from this callback, not from onCreate, so the views change
        // whenever a swipe or an arrow moves the pager.
        vpPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the login links, this does not call finish(), so the intro activity is
                // not closed here.
                EzApplication.instance.displayRegister();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EzApplication.instance.displayLogin();
                // Both login links close the intro after asking the application to show the login
                // screen.
                finish();
            }
        });

        tvLoginLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EzApplication.instance.displayLogin();
                finish();
            }
        });

        imPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-decrement, so the pager receives the new index; onPageSelected then writes
                // the same value back through updatePage. This arrow is hidden on page 0, so from
                // page 1 it moves to index 0.
                vpPager.setCurrentItem(--currentPage, true);
            }
        });

        imNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment: on page 2, currentPage becomes 3 and the pager animates to index
                // 3. updatePage hides this arrow on page 4.
                vpPager.setCurrentItem(++currentPage, true);
            }
        });
    }

    /**
     * Keeps currentPage equal to the pager's page so the arrow handlers step from the right place,
     * then sets the views for that page. Indices outside 0 to 4 only update currentPage.
     */
    private void updatePage(int page) {
        currentPage = page;
        switch (page) {
            // The first page shows its own header block instead of the title text and has no
            // previous arrow.
            case 0:
                layoutHeaderP1.setVisibility(View.VISIBLE);
                tvHeaderTitle.setVisibility(View.GONE);
                tvHeaderContent.setText(getString(R.string.intro_screen_content_1));
                btnPage1.setChecked(true);
                imBottom.setVisibility(View.GONE);
                imPreview.setVisibility(View.GONE);
                imNext.setVisibility(View.VISIBLE);
                setMargin(layoutTop, 0, 0);
                break;
            case 1:
                layoutHeaderP1.setVisibility(View.GONE);
                tvHeaderTitle.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(getString(R.string.intro_screen_header_2));
                tvHeaderContent.setText(getString(R.string.intro_screen_content_2));
                btnPage2.setChecked(true);
                imBottom.setVisibility(View.GONE);
                imPreview.setVisibility(View.VISIBLE);
                imNext.setVisibility(View.VISIBLE);
                setMargin(layoutTop, 0, 0);
                break;
            case 2:
                layoutHeaderP1.setVisibility(View.GONE);
                tvHeaderTitle.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(getString(R.string.intro_screen_header_3));
                tvHeaderContent.setText(getString(R.string.intro_screen_content_3));
                btnPage3.setChecked(true);
                imBottom.setVisibility(View.GONE);
                imPreview.setVisibility(View.VISIBLE);
                imNext.setVisibility(View.VISIBLE);
                setMargin(layoutTop, 0, 0);
                break;
            case 3:
                layoutHeaderP1.setVisibility(View.GONE);
                tvHeaderTitle.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(getString(R.string.intro_screen_header_4));
                tvHeaderContent.setText(getString(R.string.intro_screen_content_4));
                btnPage4.setChecked(true);
                imBottom.setVisibility(View.GONE);
                imPreview.setVisibility(View.VISIBLE);
                imNext.setVisibility(View.VISIBLE);
                setMargin(layoutTop, 0, 0);
                break;
            // The last page is the only one that shows imBottom, hides the next arrow and gives
            // layoutTop the non-zero layoutTopMargin.
            case 4:
                layoutHeaderP1.setVisibility(View.GONE);
                tvHeaderTitle.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(getString(R.string.intro_screen_header_5));
                tvHeaderContent.setText(getString(R.string.intro_screen_content_5));
                btnPage5.setChecked(true);
                imBottom.setVisibility(View.VISIBLE);
                imPreview.setVisibility(View.VISIBLE);
                imNext.setVisibility(View.GONE);
                setMargin(layoutTop, layoutTopMargin, 0);
                break;
            default:
                break;
        }
    }
}
