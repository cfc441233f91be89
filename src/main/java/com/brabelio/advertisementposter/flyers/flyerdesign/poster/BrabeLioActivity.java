/*
 * Rebuilds a stored poster on screen. It takes the poster's row id from the "posterId" extra or,
 * when "isComeFromDb" is true, from the design JSON in the "poster" preference. It loads the
 * background and frame with Glide, then adds one view per stored layer to poster_layout. Image
 * layers and plain stickers share one loop, images first; only image layers get position and
 * rotation, and text layers get just text, colour and size. Views added later draw on top, so text
 * sits above all bitmap layers.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.poster;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brabelio.advertisementposter.flyers.R;
import com.brabelio.advertisementposter.flyers.flyerdesign.database.PosterDatabase;
import com.brabelio.advertisementposter.flyers.flyerdesign.helper.AppPrefs;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.ImageStickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterDesign;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.StickerData;
import com.brabelio.advertisementposter.flyers.flyerdesign.model.TextStickerData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The poster editor, showing a reopened poster: the background ("filepath"), the frame
 * ("frameImage") and the image, sticker and text layers stored for its row. A design saved from
 * the editor comes through the "poster" preference, which holds its row id.
 */
public class BrabeLioActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brabelio);
        Intent intent = getIntent();
        // 0 when the extra is missing.
        int posterId = intent.getIntExtra("posterId", 0);
        if (intent.getBooleanExtra("isComeFromDb", false)) {
            // Precondition: the preference must hold a PosterDesign JSON whose getDbId is the row
            // to show.
            posterId = new Gson().fromJson(AppPrefs.getStringValue(this, "poster"), PosterDesign.class).getDbId();
        }
        Glide.with(this).load(intent.getStringExtra("filepath")).into((ImageView) findViewById(R.id.img_background));
        Glide.with(this).load(intent.getStringExtra("frameImage")).into((ImageView) findViewById(R.id.img_frame));

        FrameLayout posterLayout = findViewById(R.id.poster_layout);
        PosterDatabase posterDb = new PosterDatabase(this);
        // Copied into a new list so the sticker rows can be appended after the image rows.
        List<StickerData> layers = new ArrayList<>(posterDb.getImages(posterId));
        layers.addAll(posterDb.getStickers(posterId));
        for (StickerData layer : layers) {
            ImageView layerView = new ImageView(this);
            layerView.setImageBitmap(layer.getSticker());
            // Plain stickers get no position, so they sit at the layout's top-left corner.
            if (layer instanceof ImageStickerData) {
                ImageStickerData image = (ImageStickerData) layer;
                layerView.setX(image.getImageX());
                layerView.setY(image.getImageY());
                layerView.setRotation(image.getAngle());
            }
            // The stored width and height are used as pixels.
            posterLayout.addView(layerView, new FrameLayout.LayoutParams(layer.getWidth(), layer.getHeight()));
        }
        for (TextStickerData textSticker : posterDb.getTextStickers(posterId)) {
            TextView textView = new TextView(this);
            textView.setText(textSticker.getText());
            textView.setTextColor(textSticker.getColor());
            textView.setTextSize(textSticker.getTextsize());
            posterLayout.addView(textView);
        }
    }
}
