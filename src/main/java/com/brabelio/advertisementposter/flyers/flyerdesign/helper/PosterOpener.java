package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.app.Activity;
import android.content.Intent;

import com.brabelio.advertisementposter.flyers.flyerdesign.model.PosterData;
import com.brabelio.advertisementposter.flyers.flyerdesign.poster.BrabeLioActivity;

/**
 * Opens a stored poster row in the editor, which loads the row's layers from the database.
 */
public class PosterOpener {

    public static void open(Activity activity, PosterData posterData) {
        Intent intent = new Intent(activity, BrabeLioActivity.class);
        intent.putExtra("posterId", posterData.getId());
        intent.putExtra("filepath", posterData.getBgImage());
        intent.putExtra("frameImage", posterData.getFrameImage());
        activity.startActivity(intent);
    }
}
