/*
 * Shows one promotion passed in through the launching intent and lets the user join or decline it
 * for a customer visit. onCreate reads the promotion, customer and visit extras, fills the text
 * views, and builds either a bonus product list or a flat-slab table depending on the promotion
 * type. Tapping a content caption opens the linked file in a preview dialog or an outside viewer,
 * chosen by file suffix, and records that content was viewed. Joining goes through three server
 * calls in a fixed order: send an OTP, verify the typed OTP, then post the join. Declining asks
 * for a justification and posts the same join request with hasJoinedPromotion set to 0.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.results.JointPromotionJustificationData;
import bigbang.mobapp.supersales.results.PromotionData;
import bigbang.mobapp.supersales.results.PromotionFlatSlabData;
import bigbang.mobapp.supersales.results.PromotionFreeBonusProduct;
import bigbang.mobapp.supersales.results.PromotionProduct;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the details of a promotion and lets the customer join or decline it.
 */
public class ViewPromotionActivity extends BaseActivity {

    /**
     * Log tag used by the OTP request callbacks.
     */
    private String TAG = ViewPromotionActivity.class.getSimpleName();
    @BindView(R.id.tv_promotion_name) TextView tvPromotionName;
    @BindView(R.id.tv_start_date) TextView tvStartDate;
    @BindView(R.id.tv_end_date) TextView tvEndDate;
    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_content_url1) TextView tvContentURL1;
    @BindView(R.id.tv_content_url2) TextView tvContentURL2;
    @BindView(R.id.tv_content_url3) TextView tvContentURL3;
    @BindView(R.id.tv_product) TextView tvProducts;
    @BindView(R.id.tv_bonus_product) TextView tvBonusProduct;
    @BindView(R.id.tv_type) TextView tvPromotionType;
    @BindView(R.id.ll_slab) LinearLayout llSlab;

    @BindView(R.id.ll_bottom) LinearLayout ll_bottom;
    @BindView(R.id.btn_join) Button btn_join;
    @BindView(R.id.btn_not_join) Button btn_not_join;
    @BindView(R.id.tv_status) TextView tv_status;
    @BindView(R.id.tv_status_h) TextView tv_status_h;
    @BindView(R.id.tv_justification) TextView tv_justification;
    @BindView(R.id.tv_justification_h) TextView tv_justification_h;

    /**
     * Promotion read from the "promotion_detail" extra; every view, click handler and request
     * reads from it.
     */
    private PromotionData promotionData = null;
    /**
     * Raw "fromJoin" extra; only a case-insensitive "true" shows the join/decline bar and the
     * status rows.
     */
    private String fromJoin = "false";
    /**
     * Holds the last justification dialog built by notJoin; because it is static, every instance
     * of this activity shares the same reference.
     */
    public static Dialog justificationDialog;
    /**
     * ID of the justification picked in the decline dialog; stays 0 until OK is pressed and is
     * sent only with a decline request.
     */
    int justificationID = 0;
    /**
     * From the "CustomerID" extra, defaulting to 0; used to look up the number the OTP is sent to,
     * and sent in the join body.
     */
    int customerID = 0;
    /**
     * Set to true by showView the first time any content link opens, and never reset; sent as
     * hasViewContent 1 or 0.
     */
    boolean isViewContent = false;
    /**
     * From the "VisitID" extra, defaulting to 0, and sent unchanged in the join request.
     */
    int visitID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_promotion);
        hideKeyboard();
        setActionBarDetail(getString(R.string.view_promotion));

        // All extras are read before any view is filled, because the status block below already
        // depends on promotionData and fromJoin.
        promotionData = (PromotionData) getIntent().getSerializableExtra("promotion_detail");
        fromJoin = getIntent().getStringExtra("fromJoin");
        customerID = getIntent().getIntExtra("CustomerID",0);
        visitID = getIntent().getIntExtra("VisitID",0);

        // Status 0 leaves the status rows hidden. Status 1 shows "Joined" and hides the bottom
        // bar, so the promotion cannot be joined twice. Status 2 shows "Not Joined", clears the
        // decline button's click listener while the join button stays active, and shows the stored
        // justification text. For example, status 2 with justification ID 3 displays whatever
        // db.getJointPromotionJustification(3) returns.
        if (fromJoin.equalsIgnoreCase("true")){
            ll_bottom.setVisibility(View.VISIBLE);

            if (promotionData.getStatus() != 0){
                tv_status.setVisibility(View.VISIBLE);
                tv_status_h.setVisibility(View.VISIBLE);
                if (promotionData.getStatus() == 1){
                    tv_status.setText("Joined");
                    ll_bottom.setVisibility(View.GONE);
                }else  if (promotionData.getStatus() == 2){
                    btn_not_join.setOnClickListener(null);
                    tv_status.setText("Not Joined");
                    tv_justification.setVisibility(View.VISIBLE);
                    tv_justification_h.setVisibility(View.VISIBLE);
                    tv_justification.setText(""+db.getJointPromotionJustification(promotionData.getJustificationID()));
                }
            }


        }

        if (promotionData != null) {

            // An empty or null title keeps the generic view_promotion action bar title set above
            // and leaves the name view as laid out.
            if (promotionData.getPromotionTitle() != null && promotionData.getPromotionTitle().length() > 0) {
                setActionBarDetail("" + promotionData.getPromotionTitle());
                tvPromotionName.setText("" + promotionData.getPromotionTitle());
            }

            // Dates arrive as UTC strings and are converted by UIUtils.getFormattedDateFromUTC; a
            // missing date leaves the view's layout text.
            if (promotionData.getStartDate() != null && promotionData.getStartDate().length() > 0)
                tvStartDate.setText(UIUtils.getFormattedDateFromUTC(promotionData.getStartDate(), getApplicationContext()));

            if (promotionData.getEndDate() != null && promotionData.getEndDate().length() > 0)
                tvEndDate.setText(UIUtils.getFormattedDateFromUTC(promotionData.getEndDate(), getApplicationContext()));

            // The description view stays hidden unless there is text; the bold label is added as
            // HTML and rendered through Html.fromHtml.
            if (promotionData.getDescription() != null && promotionData.getDescription().length() > 0) {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(Html.fromHtml("" + "<b>" + getString(R.string.description) + ":</b> " + promotionData.getDescription()));
            }

            // Type 1 means flat and type 2 means bonus. Any other value leaves the type view
            // unchanged and also skips both the slab table and the bonus list below.
            if (promotionData.getPromotionType() == 1)
                tvPromotionType.setText("" + "FLAT");
            else if (promotionData.getPromotionType() == 2)
                tvPromotionType.setText("" + "BONUS");

            // Each caption view becomes visible only when its caption is non-empty. The matching
            // click handler opens the URL field, not the caption text.
            if (promotionData.getContentURL1Caption() != null && promotionData.getContentURL1Caption().length() > 0){
                tvContentURL1.setVisibility(View.VISIBLE);
                tvContentURL1.setText("" + promotionData.getContentURL1Caption());
            }


            if (promotionData.getContentURL2Caption() != null && promotionData.getContentURL2Caption().length() > 0){
                tvContentURL2.setVisibility(View.VISIBLE);
                tvContentURL2.setText("" + promotionData.getContentURL2Caption());
            }

            if (promotionData.getContentURL3Caption() != null && promotionData.getContentURL3Caption().length() > 0){
                tvContentURL3.setVisibility(View.VISIBLE);
                tvContentURL3.setText("" + promotionData.getContentURL3Caption());
            }


            // The product list is built as one HTML string: a bold heading followed by one entry
            // per product, each ending in <br>. It is rendered once at the end.
            if (promotionData.getPromotionProductList() != null && promotionData.getPromotionProductList().size() > 0) {
                String occurrence = "";

                occurrence = occurrence + "<b>" + getString(R.string.products) + "</b><br>";

                // For flat promotions, mode 1 with a non-zero product ID shows the product name.
                // Otherwise the entry falls back to the subcategory name, or to the category name
                // when the subcategory ID is 0. For example, mode 1 with productID 0 and
                // subCategoryID 12 shows the subcategory name. Items with any other mode add
                // nothing.
                if (promotionData.getPromotionType() == 1) {
                    for (int i = 0; i < promotionData.getPromotionProductList().size(); i++) {
                        PromotionProduct item = promotionData.getPromotionProductList().get(i);
                        if (item.getByCategoryOrID() == 1) {
                            if (item.getProductID() != 0) {
                                occurrence = occurrence + item.getProductName() + "<br>";
                            } else {
                                if (item.getProductSubCategoryID() == 0)
                                    occurrence = occurrence + item.getProductCategoryName() + "<br>";
                                else
                                    occurrence = occurrence + item.getProductSubCategoryName() + "<br>";
                            }
                        } else if (item.getByCategoryOrID() == 2) {
                            if (item.getProductSubCategoryID() == 0)
                                occurrence = occurrence + item.getProductCategoryName() + "<br>";
                            else
                                occurrence = occurrence + item.getProductSubCategoryName() + "<br>";
                        }
                    }
                } else if (promotionData.getPromotionType() == 2) {
                    for (int i = 0; i < promotionData.getPromotionProductList().size(); i++) {
                        PromotionProduct item = promotionData.getPromotionProductList().get(i);
                        if (item.getByCategoryOrID() == 1) {
                            occurrence = occurrence + item.getProductName() + "<b> " + getString(R.string.quantity) + ":</b> " + item.getQtyEligibleForBonus() + "<br>";
                        } else if (item.getByCategoryOrID() == 2) {
                            occurrence = occurrence + item.getProductSubCategoryName() + "<b> " + getString(R.string.quantity) + ":</b> " + item.getQtyEligibleForBonus() + "<br>";
                        }
                    }
                }

                // If the type is neither 1 nor 2, only the heading is rendered, even though the
                // list is non-empty.
                tvProducts.setText(Html.fromHtml("" + occurrence));
            }

            // The bonus list and the slab table are mutually exclusive: type 2 shows free products
            // with their quantities, and type 1 fills llSlab.
            if (promotionData.getPromotionType() == 2) {
                if (promotionData.getFreeBonusProductList() != null && promotionData.getFreeBonusProductList().size() > 0) {
                    String occurrence = "";

                    occurrence = occurrence + "<b>" + getString(R.string.bonus_product) + "</b><br>";

                    for (int i = 0; i < promotionData.getFreeBonusProductList().size(); i++) {
                        occurrence = occurrence + promotionData.getFreeBonusProductList().get(i).getProductName() + "<b> " + getString(R.string.quantity) + ":</b> " + promotionData.getFreeBonusProductList().get(i).getFreeProductQty() + "<br>";
                    }

                    tvBonusProduct.setVisibility(View.VISIBLE);
                    tvBonusProduct.setText(Html.fromHtml("" + occurrence));
                }
            } else if (promotionData.getPromotionType() == 1) {
                if (promotionData.getFlatPromotionSlabDetails() != null && promotionData.getFlatPromotionSlabDetails().size() > 0) {
                    llSlab.setVisibility(View.VISIBLE);
                    // The header row goes first with bold labels, then one row per slab in list
                    // order. Numbers are turned into text with "" + value, so a slab of 1000 to
                    // 5000 at 10 shows as "1000", "5000", "10" in their default string form.
                    addSlabView("Start From", "Up To", "Offer", true);
                    for (int i = 0; i < promotionData.getFlatPromotionSlabDetails().size(); i++) {
                        PromotionFlatSlabData slab = promotionData.getFlatPromotionSlabDetails().get(i);
                        addSlabView("" + slab.getStartSlabAmount(), "" + slab.getEndSlabAmount(), "" + slab.getSlabPercentage(), false);
                    }
                }
            }
        }

    }

    /**
     * Inflates one row_flat_promotion_slab row and appends it to llSlab, so rows appear in call
     * order. Because the row is inflated with a null parent, its root layout attributes are not
     * applied at inflate time, and addView gives it the container's default layout params.
     */
    private void addSlabView(String from, String to, String percentage, boolean isHeader) {
        LayoutInflater inflater = (LayoutInflater) ViewPromotionActivity.this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_flat_promotion_slab, null);
        TextView txtStartFrom = (TextView) view.findViewById(R.id.txtStartFrom);
        TextView txtUpTo = (TextView) view.findViewById(R.id.txtUpTo);
        TextView txtPercentage = (TextView) view.findViewById(R.id.txtPercentage);
        // Header cells go through Html.fromHtml for bold text. Data cells are set as plain text,
        // so markup in the values is not interpreted.
        if (isHeader) {
            txtStartFrom.setText(Html.fromHtml("" + "<b>" + from + "</b>"));
            txtUpTo.setText(Html.fromHtml("" + "<b>" + to + "</b>"));
            txtPercentage.setText(Html.fromHtml("" + "<b>" + percentage + "</b>"));
        }else{
            txtStartFrom.setText(""+from);
            txtUpTo.setText(""+to);
            txtPercentage.setText(""+percentage);
        }

        llSlab.addView(view);
    }


    /**
     * Opens content link 1 only when cd.isConnectingToInternet() is true and the URL is longer
     * than 4 characters. A shorter or missing URL makes the tap do nothing, with no message.
     */
    @OnClick(R.id.tv_content_url1) public void viewContent1(){

        if (cd.isConnectingToInternet()) {
            if (promotionData != null && promotionData.getContentURL1() != null && promotionData.getContentURL1().length() > 4) {

                showView(promotionData.getContentURL1());
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Same checks as viewContent1, applied to content URL 2.
     */
    @OnClick(R.id.tv_content_url2) public void viewContent2(){

        if (cd.isConnectingToInternet()) {
            if (promotionData != null && promotionData.getContentURL2() != null && promotionData.getContentURL2().length() > 4) {

                showView(promotionData.getContentURL2());
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Same checks as viewContent1, applied to content URL 3.
     */
    @OnClick(R.id.tv_content_url3) public void viewContent3(){

        if (cd.isConnectingToInternet()) {
            if (promotionData != null && promotionData.getContentURL3() != null && promotionData.getContentURL3().length() > 4) {

                showView(promotionData.getContentURL3());
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Starts the join flow by requesting an OTP. The join itself is posted only after
     * callVerifyOTPAPI gets a Success status.
     */
    @OnClick(R.id.btn_join) public void join(){

        if (cd.isConnectingToInternet()) {

            callGenerateOtpAPI();
        } else {
            toast("Please check your network connectivity.");
        }
    }


    /**
     * Declining needs a justification. A null or empty list from
     * db.getJointPromotionJustificationList() only shows a toast and sends nothing. Otherwise the
     * built dialog is kept in the static field and shown.
     */
    @OnClick(R.id.btn_not_join) public void notJoin(){

        if (cd.isConnectingToInternet()) {

            final ArrayList<JointPromotionJustificationData> justificationDataArrayList = db.getJointPromotionJustificationList();
            if (justificationDataArrayList != null && justificationDataArrayList.size() > 0){
                justificationDialog = onCreateDialogSingleChoice(justificationDataArrayList);
                justificationDialog.show();
            }else{
                toast("No justification available");
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }


    /**
     * Marks content as viewed before dispatching, so even a handler that fails afterwards still
     * reports hasViewContent 1. The suffix checks are case-sensitive except for the listed video
     * variants. For example, ".PDF" or ".MP4" falls through to the generic ACTION_VIEW branch.
     */
    private void showView(String uri1){
        if (uri1 != null && uri1.length() > 4) {
            isViewContent= true;
            String uri = uri1;
            // The explicit application/pdf type lets the system pick a PDF-capable app even when
            // the URL alone would not resolve to one.
            if (uri.endsWith(".pdf")) {

                // if PDF file, then open it with PDF reader
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(uri), "application/pdf");
                startActivity(intent);

            } else if (uri.endsWith(".jpg") || uri.endsWith(".jpeg") || uri.endsWith(".png") || uri.endsWith(".gif")) {

                // if image file, then show it with app
                showImage(uri);

            } else if (uri.endsWith(".mp3") || uri.endsWith(".mp4") || uri.endsWith(".wav") || uri.endsWith(".ogg")) {

                // audio files (and .mp4) play in the audio preview dialog
                showAudio(uri);

            } else if (uri.endsWith(".MOV") || uri.endsWith(".mov") || uri.endsWith(".M4V") || uri.endsWith(".3GP") || uri.endsWith(".3gp")) {

                // video files play in the video preview dialog
                showVideo(uri);

            } else {

                // if other file type, then open it normally
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the image in a title-less full-screen dialog. Glide first loads a half-size thumbnail,
     * and DiskCacheStrategy.ALL caches both the original and the resized data, so reopening the
     * same URL can load from disk.
     */
    private void showImage(String path) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_fullscreen_preview);

        ImageView imgPreview = (ImageView) dialog.findViewById(R.id.image_preview);

        Glide.with(this).load(path).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgPreview);
        dialog.show();
    }

    /**
     * Plays the URL in a full-screen dialog. Playback is started right away, and the listeners
     * registered next hide the progress bar once the player is prepared, close the dialog on
     * completion, and on an error close it and hand the URL to an outside ACTION_VIEW handler.
     * Returning false from the error listener means the player also reports completion, which runs
     * the completion listener.
     */
    private void showVideo(final String path) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_fullscreen_preview);

        VideoView videoPreview = (VideoView) dialog.findViewById(R.id.video_preview);

        final FloatingActionButton btnPause = (FloatingActionButton) dialog.findViewById(R.id.video_play_pause);
        // The pause icon is shown first because playback has already been started.
        btnPause.setIcon(android.R.drawable.ic_media_pause);

        final ProgressBar pd = (ProgressBar) dialog.findViewById(R.id.video_progress);

        videoPreview.setVideoURI(Uri.parse(path));
        videoPreview.start();
        videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pd.setVisibility(View.GONE);
            }
        });
        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dialog.dismiss();
            }
        });

        videoPreview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(path));
                startActivity(intent);

                return false;
            }
        });

        dialog.show();

        // Pauses only when the video is playing and can pause. In every other case, including
        // after a pause, it calls start and shows the pause icon again.
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPreview.isPlaying() && videoPreview.canPause()) {
                    videoPreview.pause();
                    btnPause.setIcon(android.R.drawable.ic_media_play);
                } else {
                    videoPreview.start();
                    btnPause.setIcon(android.R.drawable.ic_media_pause);
                }
            }
        });
    }

    /**
     * Uses the same dialog layout and listener logic as showVideo. The only difference is that the
     * album cover image appears once the player is prepared, since audio has no picture.
     */
    private void showAudio(final String path) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_fullscreen_preview);

        VideoView videoPreview = (VideoView) dialog.findViewById(R.id.video_preview);

        final FloatingActionButton btnPause = (FloatingActionButton) dialog.findViewById(R.id.video_play_pause);
        btnPause.setIcon(android.R.drawable.ic_media_pause);

        final ProgressBar pd = (ProgressBar) dialog.findViewById(R.id.video_progress);

        final ImageView imgCover = (ImageView) dialog.findViewById(R.id.video_album_cover);

        videoPreview.setVideoURI(Uri.parse(path));
        videoPreview.start();
        videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pd.setVisibility(View.GONE);
                imgCover.setVisibility(View.VISIBLE);
            }
        });
        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dialog.dismiss();
            }
        });

        videoPreview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(path));
                startActivity(intent);

                return false;
            }
        });

        dialog.show();

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPreview.isPlaying() && videoPreview.canPause()) {
                    videoPreview.pause();
                    btnPause.setIcon(android.R.drawable.ic_media_play);
                } else {
                    videoPreview.start();
                    btnPause.setIcon(android.R.drawable.ic_media_pause);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (justificationDialog != null) {
            justificationDialog.dismiss();
            justificationDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Adds the menu_home entries, including action_home, to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow closes this screen. The home action picks a HomeActivity section from
     * session.getRoleID(): 9 goes to report, 5, 6 and 7 go to dashboard, and 8 goes to salesplan.
     * Any other role consumes the tap without navigating.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_home:

                if (session.getRoleID() == 9) {

                    // Start Reports Home Activity

                    startActivity("goto","report",HomeActivity.class);

                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {

                    // Start Dashboard Home Activity

                    startActivity("goto","dashboard",HomeActivity.class);
                }else if (session.getRoleID() == 8) {

                    // Start Sales Plan Home Activity
                    startActivity("goto","salesplan",HomeActivity.class);
                }

                return true;



            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lists the justifications in list order, so the checked position indexes straight into
     * justificationDataArrayList. Item 0 is preselected, so OK always has a valid position even if
     * the user never taps. The empty item listener means the choice is read only when OK is
     * pressed. Cancel closes the dialog without sending anything.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<JointPromotionJustificationData> justificationDataArrayList) {
        //Initialize the Alert Dialog
        CharSequence[] res_list = new CharSequence[justificationDataArrayList.size()];
        for (int i = 0; i < justificationDataArrayList.size(); i++){
            res_list[i] = justificationDataArrayList.get(i).getJustification();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewPromotionActivity.this);
        builder.setTitle("" + getString(R.string.select_justification))
                .setSingleChoiceItems(res_list, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                    }
                })

                // Set the action buttons
                .setPositiveButton("" + getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // For example, choosing the third entry gives position 2, so
                        // justificationID becomes the ID of list element 2 before the decline
                        // request is sent.
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition(); // get selected index

                        justificationID = justificationDataArrayList.get(position).getID();
                        callJoinPromotionAPI(false);
                    }
                })

                .setNegativeButton("" + getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                    }
                });

        return builder.create();
    }

    /**
     * Sends both decisions to the same joinPromotion endpoint. hasJoinedPromotion 1 means joined
     * after OTP verification, and 0 means declined and includes justificationID. For example,
     * declining after opening a content link sends hasViewContent 1, hasJoinedPromotion 0 and the
     * chosen justification ID. The user ID, token and company ID are passed as separate arguments
     * alongside the JSON body.
     */
    private void callJoinPromotionAPI(boolean isFromVerifyOTP) {

        try {
            JSONObject postParam = new JSONObject();

            postParam.put("customerID", customerID);
            postParam.put("userID", session.getUserID());
            postParam.put("visitID", visitID);
            postParam.put("promotionID", promotionData.getID());
            if (isViewContent)
                postParam.put("hasViewContent", 1);
            else
                postParam.put("hasViewContent", 0);
            if (!isFromVerifyOTP){
                postParam.put("hasJoinedPromotion", 0);
                postParam.put("justificationID", justificationID);
            }else{
                postParam.put("hasJoinedPromotion", 1);
            }


            // The progress bar appears only after the body is fully built, so an exception while
            // putting values leaves no progress bar to close.
            showProgressbar("");
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).joinPromotion(postParam.toString(),session.getUserID(), session.getTokenID(),session.getCompanyID());

            // Enqueue Callback will be call when get response...
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {

                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                    SuccessResult responseBody = response.body();
                    // Success shows the server message and finishes the activity, returning to the
                    // caller. Error only shows the message, so the screen stays. "Invalid Token"
                    // logs the session out. Any other status just closes the progress bar.
                    if (responseBody.getStatus().equalsIgnoreCase("Success")) {
                        dismiss();
                        toast(responseBody.getMessage());
                        finish();

                    } else if (responseBody.getStatus().equalsIgnoreCase("Error"))
                        toast(responseBody.getMessage());
                    else if (responseBody.getStatus().equalsIgnoreCase("Invalid Token"))
                        session.logoutUser();

                    dismiss();

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {

                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the customer's number by customerID and asks the common service to send an OTP to
     * it. Only a Success status continues to the OTP dialog. Error shows the server message and
     * "Invalid Token" logs out.
     */
    private void callGenerateOtpAPI(){
        try {
            showProgressbar(getString(R.string.add_planned_visit));
            String customerNumber = db.getCustomerNumber(customerID);

            Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext()).sendOTPToCustomer(customerNumber, session.getCompanyID(), session.getUserID(), session.getTokenID());

            // Enqueue Callback will be call when get response...
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                    try {
                        SuccessResult responseBody = response.body();

                        if (responseBody.getStatus().equalsIgnoreCase("Success")) {
                            toast(responseBody.getMessage());
                            dismiss();
                            // The progress bar is closed before the OTP dialog opens, so the
                            // dialog is not shown behind it.
                            showDialogForOTPVerification();
                        } else if (responseBody.getStatus().equalsIgnoreCase("Error"))
                            toast("" + responseBody.getMessage());
                        else if (responseBody.getStatus().equalsIgnoreCase("Invalid Token"))
                            logoutUser();

                        dismiss();


                    } catch (Exception e) {
                        // Exceptions thrown while reading the response are caught here so the
                        // progress bar still closes.
                        Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    Log.e(TAG, "callSendOtpAPI: " + t.getMessage(), t.getCause());
                    dismiss();

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
            dismiss();
        }
    }

    /**
     * Asks for the OTP in a dialog that cannot be cancelled, so only its two buttons close it.
     * Cancel also finishes the activity, which abandons the join entirely. OK sends the trimmed
     * code to callVerifyOTPAPI.
     */
    private void showDialogForOTPVerification() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        tvTitle.setText(getResources().getString(R.string.verify_otp));
        eTxtMsg.setHint(getResources().getString(R.string.enter_otp));

        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the validation error as soon as any non-blank text is typed.
                if (eTxtMsg.getText().toString().trim().length() > 0){
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes right after the verify request is queued. If the server
                // rejects the code, the user has to tap join again, which requests a new OTP.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    callVerifyOTPAPI(eTxtMsg.getText().toString().trim());
                    dialog.dismiss();

                } else {
                    // keep the dialog open so the validation error stays visible
                    eTxtMsg.setError(getResources().getString(R.string.validate_otp));
                    eTxtMsg.requestFocus();
                }

            }
        });

        dialog.show();
    }


    /**
     * Verifies the OTP for the same customer number. A Success status chains
     * callJoinPromotionAPI(true), so the join is posted only after verification. Error shows the
     * server message, and "Invalid Token" logs out.
     */
    private void callVerifyOTPAPI(final String otp){
        try {

            showProgressbar("");
            String customerNumber = db.getCustomerNumber(customerID);

            Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext()).verifyCustomerOTP(customerNumber, otp, "SalesPro", session.getCompanyID(), session.getUserID(), session.getTokenID());

            // Enqueue Callback will be call when get response...
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                    try {
                        SuccessResult responseBody = response.body();

                        if (responseBody.getStatus().equalsIgnoreCase("Success")) {
                            toast(""+responseBody.getMessage());
                            dismiss();
                            callJoinPromotionAPI(true);
                            return;
                        } else if (responseBody.getStatus().equalsIgnoreCase("Error")) {
                            toast("" + responseBody.getMessage());
                            dismiss();
                        }
                        else if (responseBody.getStatus().equalsIgnoreCase("Invalid Token"))
                            logoutUser();

                        dismiss();


                    } catch (Exception e) {
                        // Exceptions while reading the verification response are logged and the
                        // progress bar is closed, so nothing is joined.
                        Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    Log.e(TAG, "callSendOtpAPI: " + t.getMessage(), t.getCause());
                    dismiss();

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
            dismiss();
        }
    }


}
