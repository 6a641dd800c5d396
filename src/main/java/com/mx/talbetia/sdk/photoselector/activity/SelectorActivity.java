/*
 * Collects picked media as base64 strings and submits them with a comment to the backend. The pick
 * button opens the system picker using mediaType() and multiple(), which subclasses override;
 * VideoNewActivity, for example, picks one video. onActivityResult reads each returned item fully
 * and appends its encoding. submit checks the text and the list, builds the SHAREORDER request and
 * finishes the screen only when the backend answers code 1000.
 */
package com.mx.talbetia.sdk.photoselector.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.talbetia.lord.ui.activity.BaseActivity;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.store62140.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shares a won record ("cid", "bid", "token" extras) with photos and a comment. The system picker
 * stands in for a gallery grid. Submit sends SHAREORDER with the text and the media as base64;
 * an empty comment or no media shows a toast and sends nothing.
 */
public class SelectorActivity extends BaseActivity implements View.OnClickListener {
	private static final int PICK = 1;
	private EditText share_text;
	private TextView share_count;
	/**
	 * Base64 text of each picked item, in pick order; it grows across picks when multiple() is
	 * true, and otherwise holds only the last pick's items.
	 */
	private final ArrayList<String> media = new ArrayList<String>();

	/** The kind of media picked. */
	protected String mediaType() {
		return "image/*";
	}

	/** Whether more than one may be picked. */
	protected boolean multiple() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_order_layout);
		findViewById(R.id.share_title_bar).setBackgroundColor(HomeActivity.TITLE_COLOR);
		share_text = (EditText) findViewById(R.id.share_text);
		share_count = (TextView) findViewById(R.id.share_count);
		findViewById(R.id.share_back).setOnClickListener(this);
		findViewById(R.id.share_pick).setOnClickListener(this);
		findViewById(R.id.share_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back:
			finish();
			break;
		case R.id.share_pick:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mediaType())
					.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple()), PICK);
			break;
		case R.id.share_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty reply keeps the media already chosen.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// Several items come back as ClipData, while a single item may come only as getData(), so
		// getData() is used only when the clip gave nothing.
		ClipData clip = data.getClipData();
		for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
			uris.add(clip.getItemAt(i).getUri());
		}
		if (uris.isEmpty() && data.getData() != null) {
			uris.add(data.getData());
		}
		// With single choice a new pick replaces the old one.
		if (!multiple()) {
			media.clear();
		}
		for (Uri uri : uris) {
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Copies the stream in 8 KB chunks until read stops returning bytes, so the whole
				// file sits in memory before encoding.
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				// NO_WRAP keeps each encoding on one line, with no line breaks inside the JSON
				// string.
				media.add(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			} catch (Exception e) {
				// An unreadable item is skipped with a toast; the other items of the same pick are
				// still added.
				Toast.makeText(this, getString(com.mx.store4247.R.id.content), Toast.LENGTH_SHORT).show();
			}
		}
		// The label shows the total held, not just this pick; for example, two picks of three
		// images each show 6.
		share_count.setText(getString(R.string.share_count, media.size()));
	}

	private void submit() {
		String text = share_text.getText().toString().trim();
		// The text is trimmed, so a comment of only spaces counts as empty.
		if (text.length() == 0 || media.isEmpty()) {
			Toast.makeText(this, getString(R.string.share_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", Constant.UID);
		// cid, bid and token come from the starting intent's extras, not from the stored user.
		param.put("cid", getIntent().getStringExtra("cid"));
		param.put("bid", getIntent().getStringExtra("bid"));
		param.put("token", getIntent().getStringExtra("token"));
		param.put("text", text);
		// The list itself is serialised, so it goes out as a JSON array of base64 strings.
		param.put("media", media);
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "SHAREORDER");
		request.put("param", param);
		final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
				(ViewGroup) findViewById(R.id.share_lay), JsonHelper.toJson(request), HttpURL.HTTP_LOGIN);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// Only code 1000 counts as success; any other code takes the failure path, which
				// shows a toast and keeps the screen open.
				if (task.code == 1000) {
					Toast.makeText(SelectorActivity.this, getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					onFailed();
				}
			}

			@Override
			public void onFailed() {
				Toast.makeText(SelectorActivity.this, getString(R.id.goods_content_2), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
