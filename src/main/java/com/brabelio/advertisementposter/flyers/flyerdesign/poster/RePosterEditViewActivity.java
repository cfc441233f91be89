/*
 * Shows a saved poster's preview and lets the user close it, reopen it for editing, or share its
 * sample image. onCreate reads the poster id from the "myposterId" extra, and loadPosterPreview
 * looks up the record in PosterDatabase, closing the screen when none comes back. That method also
 * sets the preview and wires the edit and share buttons. For two overlay values, openPoster
 * rebuilds a PosterDesign from the stored JSON, puts it in AppPrefs under "poster" and starts
 * BrabeLioActivity with the background and frame paths; any other record goes to PosterOpener.
 * Coming back from another activity with result data reloads the preview.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.database.PosterDatabase;
import com.brabelio.advertisementposter.flyers.flyerdesign.databinding.ActivityRePosterEditBinding;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.PosterOpener;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ScreenTracker;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.ViewSetup;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterDesign;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

public class RePosterEditViewActivity extends AppCompatActivity {

    /**
     * View binding inflated in onCreate; every view in this screen is reached through it.
     */
    public ActivityRePosterEditBinding binding;
    /**
     * Taken from the parsed design in openPoster and sent as the "filepath" extra; stays null when
     * the design has no background image.
     */
    public String backgroundImage;
    /**
     * Taken from the parsed design in openPoster and sent as the "frameImage" extra; stays null
     * when the design has no frame image.
     */
    public String frameImage;
    /**
     * Set by loadPosterPreview and read by openPoster and onShareClicked, which can only run after
     * a load has wired the buttons.
     */
    public PosterData posterData;
    public PosterDatabase posterDb;
    /**
     * Row id from the "myposterId" extra, 0 when the extra is absent.
     */
    public int posterId;
    public PosterDesign posterDesign;
    /**
     * Content URI of the most recently shared image, set by onShareClicked.
     */
    public Uri shareUri;

    private void onCloseClicked(View view) {
        finish();
    }

    private void onEditClicked(View view) {
        // Any exception from releasing memory or opening the poster is dropped, so a failed edit
        // leaves this screen as it was.
        try {
            releaseMemory();
            openPoster();
        } catch (Exception unused) {
        }
    }

    /**
     * Decodes the stored sample image, inserts it into the MediaStore images collection and shares
     * the returned content URI with the share text and store link. This button is hidden when no
     * sample image exists; an image that cannot be read or stored asks the user to try again.
     */
    private void onShareClicked(View view) {

        Bitmap bitmap = BitmapFactory.decodeFile(posterData.getSampleImage());
        if (bitmap == null) {
            Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new row's URI as a string, or null when the insert fails, which
        // the next check handles.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        if (path == null) {
            Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show();
            return;
        }
        shareUri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String shareText = getResources().getString(R.string.share_text);
        // The message is the share_text resource followed by the app's store page, built from the
        // package name.
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\nTry now for free");

        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result data triggers a reload; the id is read again from the launching
        // intent, so the same poster is shown with what the database now holds.
        if (data != null) {
            posterId = getIntent().getIntExtra("myposterId", 0);
            loadPosterPreview();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRePosterEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewSetup.setupView(this, binding.includeToolbar.container, binding.includeToolbar.frame, binding.includeToolbar.wrapper);
        ScreenTracker.trackScreen(this, "RePosterEditViewActivity");
        binding.btnClose.setOnClickListener(view -> onCloseClicked(view));
        // The database has to exist before loadPosterPreview runs, because that method reads from
        // it.
        this.posterDb = new PosterDatabase(this);
        this.posterId = getIntent().getIntExtra("myposterId", 0);
        loadPosterPreview();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home button closes the screen; the event is still passed to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Requests finalization and garbage collection before the editor opens; exceptions are
     * printed, not thrown.
     */
    public void releaseMemory() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPosterPreview() {
        this.posterData = this.posterDb.getPoster(this.posterId);
        // A null record closes the screen instead of showing an empty preview.
        if (this.posterData == null) {
            finish();
            return;
        }
        // A null path or the value "-100" shows the unsaved-work drawable, padded and centred on a
        // grey background, and hides share, so sharing is offered only when a sample path exists.
        if (posterData.getSampleImage() == null || posterData.getSampleImage().equalsIgnoreCase("-100")) {
            binding.imgPoster.setPadding(30, 30, 30, 30);
            binding.imgPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(binding.imgPoster).load(R.drawable.ic_unsaved_work).into(binding.imgPoster);
            binding.imgPoster.setBackgroundColor(Color.parseColor("#A7A7A7"));
            binding.btnShare.setVisibility(View.GONE);
        } else {
            // Otherwise Glide loads the stored sample path directly.
            Glide.with(this).load(posterData.getSampleImage()).into(binding.imgPoster);
        }

        // Listeners are set on every successful load, including reloads from onActivityResult,
        // replacing the earlier ones.
        binding.btnEdit.setOnClickListener(view -> onEditClicked(view));
        binding.btnShare.setOnClickListener(view -> onShareClicked(view));
    }

    public void openPoster() {
        Gson gson = new Gson();
        // Designs saved from the editor keep their JSON in bgImage
        if (this.posterData.getIsOverlay() == 100000 || this.posterData.getIsOverlay() == 100001) {
            try {
                this.posterDesign = gson.fromJson(this.posterData.getBgImage(), PosterDesign.class);
                // The record's id and draft state are copied onto the parsed design before it is
                // serialised again.
                this.posterDesign.setDbId(this.posterData.getId());
                this.posterDesign.setDraft(this.posterData.getDraft());
                // bg_option is saved only when present; a null leaves the previously stored value
                // in place.
                if (this.posterDesign.getBg_option() != null) {
                    AppPrefs.saveValue(this, "bg_option", this.posterDesign.getBg_option());
                }
                // Without background or frame info the fields keep whatever an earlier call set.
                if (!(this.posterDesign.getBackgroundInfo() == null || this.posterDesign.getBackgroundInfo().getBackgroundImage() == null)) {
                    this.backgroundImage = this.posterDesign.getBackgroundInfo().getBackgroundImage();
                }
                if (!(this.posterDesign.getFrameJson() == null || this.posterDesign.getFrameJson().getFrameImage() == null)) {
                    this.frameImage = this.posterDesign.getFrameJson().getFrameImage();
                }
                // The updated design travels through the "poster" preference, not as an extra.
                String json = gson.toJson(this.posterDesign);
                Intent intent = new Intent(this, BrabeLioActivity.class);
                AppPrefs.saveValue(this, "poster", json);
                // Three boolean extras mark this launch as a saved poster from the database; the
                // two path extras may be null.
                intent.putExtra("isposter", true);
                intent.putExtra("isComeFromDb", true);
                intent.putExtra("isSavePoster", true);
                intent.putExtra("filepath", this.backgroundImage);
                intent.putExtra("frameImage", this.frameImage);
                startActivity(intent);
                // This screen closes only after a successful launch. A parse failure is printed,
                // asks the user to try again, and the screen stays open.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show();
            }
        } else {
            PosterOpener.open(this, this.posterData);
        }
    }

}
