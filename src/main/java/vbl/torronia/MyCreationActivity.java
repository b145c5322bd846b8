/*
 * Lists every plain file in the AdManager.folderName folder on external storage in a Gallery and
 * shows a placeholder image when the list is empty. Tapping an entry decodes that file, puts the
 * bitmap and path in AdManager's static fields, and opens ShareActivity, which reads the path.
 * Back sends an "ACTION_CLOSE" broadcast and finishes.
 */
package vbl.torronia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends Activity {
	Gallery gallery;
	CreationAdapter adapter;
	ImageView backButton, emptyView, offlineBanner;
	ArrayList<String> filePaths;
	private Bitmap clickedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		offlineBanner = (ImageView) findViewById(R.id.offline_banner);

		backButton = (ImageView) findViewById(R.id.imgback_creation);
		emptyView = (ImageView) findViewById(R.id.img_mycreation);
		filePaths = new ArrayList<String>();
		gallery = (Gallery) findViewById(R.id.grv_mycreation);
		adapter = new CreationAdapter(this, R.layout.grid_mycreation_gridadpater,
				filePaths);
		adapter.notifyDataSetChanged();
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						ShareActivity.class);

				// The static fields are set before startActivity because ShareActivity reads
				// AdManager.imagePath in its onCreate.
				clickedBitmap = BitmapFactory.decodeFile(filePaths.get(position));
				AdManager.pickedBitmap = clickedBitmap;
				AdManager.imagePath = filePaths.get(position);

				// If a ShareActivity is already in the task, the activities above it are cleared
				// instead of stacking another.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		try {

			String root = Environment.getExternalStorageDirectory().toString();

			File folder = new File(root + "/" + AdManager.folderName);
			// Creating the folder lets listFiles return an array on a first run. If it still
			// returns null, the loop throws, and the empty catch leaves the list empty.
			folder.mkdirs();

			String imagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AdManager.folderName;
			File file = new File(imagesPath);
			File[] imagelist = file.listFiles();
			for (File currentFile : imagelist) {
				// Subdirectories are skipped; files are not filtered by type.
				if (!currentFile.isDirectory()) {
					adapter.add(currentFile.getAbsolutePath());
				}
			}
		} catch (Exception e) {

		}

		// Reads filePaths after the additions above to choose between the gallery and the
		// placeholder.
		if (!filePaths.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("ACTION_CLOSE"));
				finish();

			}
		});
	}
}
