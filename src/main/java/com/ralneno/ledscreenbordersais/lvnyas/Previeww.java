/*
 * Shows preview images that the user pages through with horizontal swipes on the activity, within
 * the two entries of previewImages. selectedImage tracks the entry shown, and each move both steps
 * the ImageSwitcher and sets the ImageView background to the matching drawable. Back returns to
 * How_To.
 */
package com.ralneno.ledscreenbordersais.lvnyas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class Previeww extends AppCompatActivity
{
	ImageSwitcher imageSwitcher;
	/**
	 * Index into previewImages; starts at 0, so the first preview shows on launch.
	 */
	int selectedImage;
	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP position to tell the swipe direction.
	 */
	float initialX;
	ImageView previewImage;
	Integer[] previewImages = new Integer[]{
			R.drawable.preview1,
			R.drawable.preview2
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previeww);

		imageSwitcher = findViewById(R.id.imageswii);
		previewImage = findViewById(R.id.imaag);
		previewImage.setBackgroundResource(previewImages[selectedImage]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				float finalX = event.getX();
				// A release left of the touch-down point counts as a forward swipe; for example,
				// down at 400 and up at 100 goes forward. An equal X, as with a plain tap, falls
				// to the else branch and moves back.
				if (initialX > finalX) {

					// Stops at the last index so previewImages[selectedImage] stays in bounds; a
					// toast is shown instead.
					if (selectedImage < (previewImages.length-1))
					{
						imageSwitcher.showNext();
						selectedImage = selectedImage + 1;
						previewImage.setBackgroundResource(previewImages[selectedImage]);
					} else {
						Toast.makeText(getApplicationContext(), "No More Images", Toast.LENGTH_SHORT).show();
					}

				} else {
					if (selectedImage > 0) {
						imageSwitcher.showPrevious();
						selectedImage = selectedImage - 1;
						previewImage.setBackgroundResource(previewImages[selectedImage]);
					} else {
						Toast.makeText(getApplicationContext(), "No More Images", Toast.LENGTH_SHORT).show();
					}
				}


				break;
		}
		// Only touches that no view consumed reach this method.
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), How_To.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
}
