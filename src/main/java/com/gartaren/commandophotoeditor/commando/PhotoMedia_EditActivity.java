/*
 * Runs the photo editor screen: it shows a frame image chosen by the launching intent's id, a
 * BrightnessPreviewView holding the picked photo, and text stickers placed in a
 * PhotoMedia_Photo_SorterView. A gallery pick copies the image into tempFile and sends it to
 * CropImage; on return the cropped file is decoded into EditorData.selectedBitmap and the preview
 * is rebuilt. The brightnessMode flag, toggled by the brightness button and cleared by touches on
 * the image, governs the seek bar panel that feeds the preview. Save, share and done each capture
 * saveLayout's drawing cache, either writing it to external storage or passing it to the next
 * activity through EditorData.
 */
package com.gartaren.commandophotoeditor.commando;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.gartaren.commandophotoeditor.R;
import com.gartaren.commandophotoeditor.helpers.ActivityDecorHelper;
import com.gartaren.commandophotoeditor.helpers.AnalyticsHelper;
import com.gartaren.commandophotoeditor.helpers.ThemeHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class PhotoMedia_EditActivity extends Activity {
	PhotoMedia_Photo_SorterView sorterView;
	ImageView imageView;
	Bitmap photoBitmap;
	RelativeLayout brightnessLayout;
	SeekBar brightnessSeekBar;
	ImageView brightnessButton;
	// 1 while the brightness controls are shown, 0 otherwise
	int brightnessMode = 0;
	Animation showAnimation;
	Animation hideAnimation;
	ImageView textButton;
	ImageView removeTextButton;
	EditText textInput;
	int pendingIndex = 0;
	Button colorButton;
	/**
	 * Colour for new stickers and for the input field; only the colour picker's OK changes it, and
	 * it is kept between dialog openings.
	 */
	int textColor = Color.BLUE;
	/**
	 * Asset font file names; the font list adapter is built from this same array, so a clicked
	 * row's position is used directly as an index here in addTextSticker.
	 */
	String[] fontFiles = { "a.ttf", "b.ttf", "d.TTF", "e.TTF", "g.TTF",
			"h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF" };
	BrightnessPreviewView brightnessView;
	RelativeLayout imageContainer;

	RelativeLayout saveLayout;
	/**
	 * Scratch file shared by the gallery copy, the crop request and the decode after cropping; it
	 * is chosen in onCreate.
	 */
	File tempFile;
	public static View rootView;

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller owns closing them.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * The image comes from saveLayout's drawing cache, so whatever that layout currently draws is
	 * what ends up in the file.
	 */
	private void saveImage() {

		// Save image to gallery

		// Layout Name which hold all images and view
		saveLayout.setDrawingCacheEnabled(true);

		// Getting bitmap from layout

		Bitmap savedBitmap = saveLayout.getDrawingCache();

		// Folder for saved images
		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/"
				+ EditorData.folderName);

		myDir.mkdirs();

		// The millisecond timestamp in the name gives each save its own file.
		File file = new File(myDir, EditorData.folderName
				+ System.currentTimeMillis() + ".jpg");

		String path = file.getPath();

		if (file.exists()) {
			file.delete();
		}

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The bitmap is encoded as PNG, which is lossless, so the quality value 10 has no
				// effect.
				savedBitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Runs on success and failure alike to turn caching off again; after a failure the
			// early return skips the success toast and the media scan.
			saveLayout.setDrawingCacheEnabled(false);
		}

		// Image saved msg
		Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();

		// Asks the media scanner to index the new file so it shows in the gallery.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		File f = new File(path);

		Uri contentUri = Uri.fromFile(f);

		mediaScanIntent.setData(contentUri);

		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Request code 2 routes the cropped result back to onActivityResult; the crop reads and writes
	 * the same tempFile path.
	 */
	private void startCrop() {
		Intent intent = new Intent(PhotoMedia_EditActivity.this,
				CropImage.class);
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 0);
		intent.putExtra("aspectY", 0);
		startActivityForResult(intent, 2);
	}

	/**
	 * Follows the same capture and write steps as saveImage, but uses a fixed file name under a
	 * folder named after the app, so each share overwrites the previously shared file.
	 */
	private void shareImage() {

		// Turn brightness mode off before capturing the layout
		if (brightnessMode == 1) {
			brightnessMode = 0;
		}

		saveLayout.setDrawingCacheEnabled(true);
		Bitmap savedBitmap = saveLayout.getDrawingCache();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/"
				+ getString(R.string.app_name));

		myDir.mkdirs();

		File file = new File(myDir, getString(R.string.app_name) + ".jpg");
		String path = file.getPath();

		if (file.exists()) {
			file.delete();
		}

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				savedBitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			saveLayout.setDrawingCacheEnabled(false);
		}

		// ------------------- sharing link -----------------//

		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);

		Uri fileUri = Uri.fromFile(new File(path));

		share.setType("image/*");

		// Share text is EditorData.shareText, then the app name, a space, and the store listing
		// URL built from the package name.
		share.putExtra(Intent.EXTRA_TEXT, EditorData.shareText
				+ getResources().getString(R.string.app_name) + " "
				+ "https://play.google.com/store/apps/details?id="
				+ getApplication().getPackageName());

		// The image is attached as a file URI built from the path just written.
		share.putExtra(Intent.EXTRA_STREAM, fileUri);

		Intent chooser = Intent.createChooser(share, "Share image using");
		startActivity(chooser);
	}

	/**
	 * Builds a translucent dialog; textInput and colorButton are kept in fields so the colour
	 * picker and the font item listener can read them after this method returns.
	 */
	private void showTextDialog() {
		try {
			// custom dialog
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.photo_media_text_tabtext_dialog);
			textInput = dialog.findViewById(R.id.edtText);
			Button closeButton = dialog
					.findViewById(R.id.btnClose);
			colorButton = dialog.findViewById(R.id.bcolor);
			textInput.setTextColor(textColor);

			colorButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						openColorPicker();
					} catch (NoSuchMethodError e) {
						e.printStackTrace();
					}
				}
			});
			closeButton.setOnClickListener(new DialogCancelClickListener(
					dialog));

			ListView fontList = dialog.findViewById(R.id.list);
			fontList.setAdapter(new FontListAdapter(this, fontFiles));
			fontList.setOnItemClickListener(new TextFontItemClickListener(
					dialog));
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picking a font commits the typed text. Empty input only shows a toast; otherwise the row
	 * position picks fontFiles[position] for the sticker. In both cases the sorter view is made
	 * visible and the dialog is cancelled, so empty input still closes the dialog.
	 */
	class TextFontItemClickListener implements AdapterView.OnItemClickListener {
		private final Dialog dialog;

		TextFontItemClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@SuppressLint("ShowToast")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// here we select font from list and then we add that text into
			// sticker
			if (textInput.getText().toString().equals("")) {
				Toast.makeText(PhotoMedia_EditActivity.this, "Add Text",
						Toast.LENGTH_SHORT).show();
			} else {
				addTextSticker(textInput.getText().toString(), position);
			}
			if (sorterView.getVisibility() == View.GONE) {
				sorterView.setVisibility(View.VISIBLE);
			}
			dialog.cancel();
		}

	}

	class DialogCancelClickListener implements View.OnClickListener {
		private final Dialog dialog;

		DialogCancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View clickedView) {
			dialog.cancel();
		}
	}

	/**
	 * The picker opens at the current textColor; OK updates both the live input colour and the
	 * field, so later stickers use it, while cancel leaves both unchanged.
	 */
	public void openColorPicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(PhotoMedia_EditActivity.this, textColor,
				new OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						textInput.setTextColor(color);
						textColor = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});
		dialog.show();
	}

	/**
	 * Renders the text once into a bitmap sized to fit it at text size 100 and hands that bitmap
	 * to the sorter view as a drawable.
	 */
	public void addTextSticker(String text, int pos) {
		Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[pos]);
		Paint paint = new Paint();
		paint.setTextSize(100);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(textColor);
		// Ascent is negative, hence the minus; rounding it gives a baseline that puts the tallest
		// glyphs at the top edge. Example: an ascent of -92.8 gives (int)(93.3) = 93.
		float baseline = (int) (-paint.ascent() + 0.5f);
		// Height adds the descent plus 50 extra pixels below; e.g. baseline 93 and descent 24.4
		// give (int)167.4 = 167.
		int viewHeight = (int) (baseline + paint.descent() + 50);
		// Width is the measured text width rounded to the nearest pixel.
		Bitmap bitmap = Bitmap.createBitmap(
				(int) (paint.measureText(text) + 0.5f), // Width
				viewHeight, // Height
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, 0, baseline, paint);
		sorterView.addDrawable(this, new BitmapDrawable(getResources(), bitmap));
	}

	/**
	 * One click handler for the editor buttons, chosen by view id; ids not listed fall to default
	 * and do nothing.
	 */
	public void editor(View v) {

		switch (v.getId()) {
		case R.id.bgallery:
			try {
				// Clears the previous photo before the pick; request code 1 is answered in
				// onActivityResult.
				EditorData.selectedBitmap = null;
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.bframe:
			startActivity(new Intent(getApplicationContext(),
					PhotoMedia_GridView_Activity.class));
			break;
		case R.id.bbritness:
			try {
				// Mode 0 shows the controls with a fade-in and sets mode 1; mode 1 hides them with
				// a fade-out and sets mode 0, so repeated taps toggle.
				if (brightnessMode == 0) {
					brightnessMode = 1;
					brightnessLayout.setVisibility(View.VISIBLE);
					brightnessSeekBar.startAnimation(showAnimation);
					brightnessSeekBar.setVisibility(SeekBar.VISIBLE);
				} else {
					brightnessLayout.setVisibility(View.GONE);
					brightnessMode = 0;
					brightnessSeekBar.startAnimation(hideAnimation);
					brightnessSeekBar.setVisibility(SeekBar.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bsave:
			try {
				brightnessLayout.setVisibility(View.GONE);
				saveImage();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
			break;
		case R.id.bshare:
			try {
				brightnessLayout.setVisibility(View.GONE);
				shareImage();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
			break;

		case R.id.bdone:
			try {
				// Caching is left on here, unlike in save and share, and the cache bitmap itself
				// is handed over through EditorData.finalBitmap.
				saveLayout.setDrawingCacheEnabled(true);
				// The captured layout is shared through EditorData for the next activity.
				Bitmap composedBitmap = saveLayout.getDrawingCache();
				Intent finaleIntent = new Intent(getApplicationContext(),
						PhotoMedia_Finale_Activity.class);
				EditorData.finalBitmap = composedBitmap;
				startActivity(finaleIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled pick or crop leaves the current photo
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				try {
					// Try-with-resources closes both streams before the crop activity reads
					// tempFile.
					try (InputStream imageStream = getContentResolver()
							.openInputStream(data.getData());
							FileOutputStream out = new FileOutputStream(tempFile)) {
						copyStream(imageStream, out);
					}
					startCrop();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// The returned path is only checked for null; the bitmap is decoded from
					// tempFile, the file that was passed to the crop.
					if (requestCode == 2) {
						String path = data.getStringExtra("image-path");
						if (path == null) {
						} else {
							photoBitmap = BitmapFactory.decodeFile(tempFile
									.getPath());
							EditorData.selectedBitmap = photoBitmap;
							// Replaces the preview with a fresh BrightnessPreviewView on the new
							// bitmap, so the seek bar then adjusts the new photo.
							imageContainer.removeAllViews();
							brightnessView = new BrightnessPreviewView(this,
									EditorData.selectedBitmap);
							imageContainer.addView(brightnessView);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_media_activity_edit);
		rootView = getWindow().getDecorView().getRootView();
		ThemeHelper.apply(getApplicationContext(), rootView);
		ActivityDecorHelper.apply(getApplicationContext(), rootView);
		AnalyticsHelper.track(getApplicationContext());
		ImageView frameView = findViewById(R.id.image);
		// The launching intent must carry an int extra "id" that indexes EditorData.frameImages;
		// missing extras or an out-of-range id throws here.
		frameView.setImageResource(EditorData.frameImages[getIntent()
				.getExtras().getInt("id")]);
		// Loading brightness layout
		imageView = findViewById(R.id.image);
		brightnessLayout = findViewById(R.id.rlbritness);
		brightnessSeekBar = findViewById(R.id.sk_britness);
		showAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		hideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		brightnessSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Forwards each progress value to whichever brightnessView is current,
						// since onActivityResult may swap it.
						brightnessView.setBrightProgress(progress);
					}
				});

		// turn brightness mode off when the image view is touched
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try {
            		if (brightnessMode == 1) {
						brightnessButton
								.setBackgroundResource(R.drawable.photo_media_brightness);
						brightnessMode = 0;
					} else {
						brightnessSeekBar.setVisibility(SeekBar.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// Any exception while finding these views or building the preview is swallowed, and
		// onCreate carries on.
		try {

			// Initializing Layout for save image for all buttons and more layout
			saveLayout = findViewById(R.id.savelayout123); // holds all layouts and views of the activity
			textButton = findViewById(R.id.btext);
			removeTextButton = findViewById(R.id.btextremove);
			sorterView = findViewById(R.id.photosortr123);
			// to hold image view from gallery pick image to apply brightness
			// effect
			imageContainer = findViewById(R.id.rlchange3454);
			imageView = findViewById(R.id.image);
			// Cleared first so the container holds exactly one preview view.
			imageContainer.removeAllViews();
			brightnessView = new BrightnessPreviewView(this,
					EditorData.selectedBitmap);
			imageContainer.addView(brightnessView);
		} catch (Exception e) {
		}

			// Uses external storage when it is mounted and app-internal storage otherwise; the
			// name is fixed, so each pick overwrites the last temp file.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						"temp_photo.jpg");
			} else {
				tempFile = new File(getFilesDir(), "temp_photo.jpg");
			}

		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					brightnessLayout.setVisibility(View.GONE);
					showTextDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		removeTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessLayout.setVisibility(View.GONE);
				// Each tap removes the sorter view's top item.
				sorterView.removeTopItem();
			}
		});

		// A view keeps one touch listener, so this one replaces the listener set above. A touch
		// while brightness mode is on hides the panel and clears the flag, and returning false
		// leaves the event unconsumed for the view's own handling.
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try {
					if (brightnessMode == 1) {
						brightnessMode = 0;
						brightnessLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

	}

}
