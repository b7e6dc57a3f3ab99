/*
 * Edits the shared current memo's title and body, coloring them from the memo or from preferences,
 * and hides the body behind a pin prompt when the memo has a pin. Text watchers set the modified
 * flag, and onPause or the back key then save through saveIfModified only when that flag is set.
 * Speech recognition candidates go in at the cursor of the focused field. While shake deletion is
 * enabled, the accelerometer listener added in onStart and removed in onStop treats a shake as
 * backspaces or a full clear. Menu items change the text color, background color and font size,
 * and each choice is written back to preferences.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorPickerDialog;
import unnamed.Utils;

/**
 * The activity is both the accelerometer listener and the click listener of the microphone button.
 */
public class IMTextActivity extends Activity implements SensorEventListener, View.OnClickListener {
	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int REQUEST_SPEECH = 1;
	private static final int REQUEST_CLOSE = 2;

	private static final int MODE_NONE = 0;
	private static final int MODE_FIRST = 1;
	private static final int MODE_SECOND = 2;

	/**
	 * Static, so it is shared by every instance; onCreate overwrites it from the "vibe_sense"
	 * preference, and onSensorChanged compares shakeLevel against it.
	 */
	private static int												shakeThreshold = 800;
	
	private SensorManager									sensorManager;
	private Sensor												accelerometer;

	private Vibrator											vibrator;
	private boolean												modified = false;
	/**
	 * Time of the last accepted reading; at 0 the first reading always passes the 100 ms gate.
	 */
	private long													lastSensorTime;

	/**
	 * Sums of these previous-reading values are subtracted from the new sum; they start at zero.
	 */
	private float													shakeLevel;
	private float													lastAccelX;
	private float													lastAccelY;
	private float													lastAccelZ;

	private float													accelX;
	private float													accelY;
	private float													accelZ;

	private EditText											titleView;
	private EditText											contentView;
	private View													wrapView;

	private ImageButton										lockButton;
	/**
	 * An empty string means no pin; saveIfModified copies it into the memo.
	 */
	private String												pin = "";

	/**
	 * Characters removed per shake, read from "delete_amount"; values above 10 clear the whole
	 * field instead.
	 */
	private int														deleteAmount = 1;
	/**
	 * Read in onCreate; it gates both the sensor registration in onStart and the unregistration in
	 * onStop, so the two stay paired.
	 */
	private boolean												deleteText = false;
	
	/**
	 * Copies both fields and the pin into the shared memo, which already holds the colors it is
	 * shown with, then saves it; the flag is cleared first so onPause and the back key do not save
	 * twice.
	 */
	private void saveIfModified() {
		if (modified == true) {
			modified = false;
			IMApp.currentMemo.title = titleView.getText().toString();
			IMApp.currentMemo.desc = contentView.getText().toString();
			IMApp.currentMemo.pin = pin;
			
			// The launching intent is handed back so the caller sees RESULT_OK once something was
			// saved.
			setResult(RESULT_OK, getIntent());
			IMApp.saveCurrentMemo(this);
		}
	}
	
	/**
	 * Asks for a new pin in a dialog that cannot be dismissed without a button. A non-empty entry
	 * sets the pin on both this activity and the memo, shows the lock icon and marks the memo
	 * modified. An empty entry or cancel keeps the pin empty and shows the unlock icon.
	 */
	private void showPinDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setTitle(R.string.input_pin);
		dialog.setMessage(R.string.password_input_msg);
		final EditText text = new EditText(this);
		text.setTransformationMethod(new PasswordTransformationMethod());
		text.setText("");
		dialog.setView(text);
		dialog.setCancelable(false);
		
		dialog.setPositiveButton(R.string.ok, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String str = text.getText().toString();
				if (str.equals("") == false) {
					IMTextActivity.this.pin = str;
					IMApp.currentMemo.pin = str;
					lockButton.setImageDrawable(IMTextActivity.this.getResources().getDrawable(R.drawable.lock));
					modified = true;
				} else {
					lockButton.setImageDrawable(IMTextActivity.this.getResources().getDrawable(R.drawable.unlock));
				}
			}
		});
		dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				lockButton.setImageDrawable(IMTextActivity.this.getResources().getDrawable(R.drawable.unlock));
			}
		});
		dialog.create().show();
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	/**
	 * For REQUEST_CLOSE this activity always finishes, passing RESULT_OK on only if the child
	 * returned it. For speech, the candidates appear in a single-choice list, and the picked one
	 * is inserted at the selection start of the focused field. If neither field has focus, the
	 * dialog just closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CLOSE) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, IMTextActivity.this.getIntent());
			}
			finish();
		} else if (requestCode == REQUEST_SPEECH) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (list != null && list.isEmpty() == false) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					final String[] msg = list.toArray(new String[list.size()]);
					dialog.setSingleChoiceItems(msg, -1, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String ret = msg[which];
							// The insertion fires that field's text watcher, so it counts as an
							// edit.
							if (titleView.isFocused() == true)
								titleView.getText().insert(titleView.getSelectionStart(), ret);
							else if (contentView.isFocused() == true)
								contentView.getText().insert(contentView.getSelectionStart(), ret);
							dialog.dismiss();
						}
					});
					dialog.create().show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Registered only on the microphone button, and only when a recognizer exists. It asks for up
	 * to 10 free-form candidates, and any exception from starting the recognizer is printed and
	 * ignored.
	 */
	@Override
	public void onClick(View arg0) {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.app_name));
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
			startActivityForResult(intent, REQUEST_SPEECH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);

		// Without a current memo there is nothing to edit; the early return leaves the views and
		// sensor fields null, which onKeyDown, onStart and onStop guard against.
		if (IMApp.currentMemo == null) {
			finish();
			return;
		}
		
		
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		titleView = (EditText)findViewById(R.id.title);
		contentView = (EditText)findViewById(R.id.content);
		wrapView = findViewById(R.id.text_wrap);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		contentView.setBackgroundColor(Color.TRANSPARENT);
		// The size is stored as a string, so "20" gives a float of 20 for setTextSize.
		contentView.setTextSize(Float.parseFloat(prefs.getString("font_size", "20")));
		
		int oriTextColor = prefs.getInt("text_color", Color.WHITE);
		int oriBackColor = prefs.getInt("text_backcolor", Color.rgb(249, 220, 23));

		int textColor;
		int backColor;

		Intent intent = getIntent();
		final boolean deleteReq;
		// A memo opened with "newly" takes the preference colors. An existing memo keeps its own
		// colors unless both are 0. Whatever is chosen is written into the memo so a later save
		// records it.
		if (intent.getBooleanExtra("newly", false) == false) {
			textColor = IMApp.currentMemo.textColor;
			backColor = IMApp.currentMemo.backColor;

			// Memos without stored colors fall back to the preference colors
			if (textColor == 0 && backColor == 0) {
				textColor = oriTextColor;
				backColor = oriBackColor;
				IMApp.currentMemo.textColor = oriTextColor;
				IMApp.currentMemo.backColor = oriBackColor;
			}
		} else {
			textColor = oriTextColor;
			backColor = oriBackColor;
			IMApp.currentMemo.textColor = oriTextColor;
			IMApp.currentMemo.backColor = oriBackColor;
		}
		deleteReq = intent.getBooleanExtra("delete", false);
		
		contentView.setTextColor(textColor);
		// Keeps the RGB and forces the alpha, so white 0xffffffff gives a hint of 0xa0ffffff, and
		// the default background 0xfff9dc17 becomes 0x80f9dc17.
		contentView.setHintTextColor((textColor & 0xffffff) | 0xa0000000);
		wrapView.setBackgroundColor((backColor & 0xffffff) | 0x80000000);
		
		// Normalizing null to "" lets the later equals calls on the pin run without a null check.
		if (IMApp.currentMemo.pin == null) {
			IMApp.currentMemo.pin = "";
		}
		pin = IMApp.currentMemo.pin;
		// With a pin set, the body is loaded only after a correct entry. A wrong pin or cancel
		// closes the activity. The "delete" extra is acted on only on this path: after a correct
		// pin it returns result code 1 and closes.
		if ("".equals(IMApp.currentMemo.pin) == false) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle(R.string.input_pin);
			final EditText passwordText = new EditText(this);
			// Pin entry is limited to 64 characters on one line.
			passwordText.setFilters(new InputFilter[] {new LengthFilter(64)});
			passwordText.setSingleLine();
			passwordText.setTransformationMethod(new PasswordTransformationMethod());
			passwordText.setText("");
			dialog.setView(passwordText);
			dialog.setCancelable(false);
			
			dialog.setPositiveButton(R.string.ok, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (IMApp.currentMemo.pin.equals(passwordText.getText().toString()) == true) {
						// The body is set before the watcher is attached, so loading it does not
						// mark the memo modified.
						contentView.setText(IMApp.currentMemo.desc);
						contentView.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
								modified = true;
							}
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
							}
							@Override
							public void afterTextChanged(Editable s) {
							}
						});
						if (deleteReq) {
							setResult(1);
							finish();
						}
					} else {
						Utils.showMessage(IMTextActivity.this, getString(R.string.pin_incorrect));
						finish();
					}
				}
			});
			dialog.setNegativeButton(R.string.cancel, new OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			dialog.create().show();
		} else {
			// The same order as the pin path: text first, watcher second, so opening never counts
			// as an edit.
			contentView.setText(IMApp.currentMemo.desc);
			contentView.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					modified = true;
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		// The title is likewise filled before its watcher is added a few lines below.
		titleView.setText(IMApp.currentMemo.title);

		// These preferences are stored as strings and parsed here, and the values hold for this
		// activity's lifetime.
		shakeThreshold = Integer.valueOf(prefs.getString("vibe_sense", "800"));
		deleteAmount = Integer.valueOf(prefs.getString("delete_amount", "1"));
		deleteText = prefs.getBoolean("delete_text", false);
		
		titleView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				modified = true;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ImageButton microButton = (ImageButton)findViewById(R.id.voice);
		PackageManager pm = getPackageManager();
		// The microphone is usable only if some activity answers the speech recognition intent.
		List<ResolveInfo> list = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (list.isEmpty() == false) {
			microButton.setOnClickListener(this);
		} else {
			microButton.setEnabled(false);
		}
		
		lockButton = (ImageButton)findViewById(R.id.lock);
		if (IMApp.currentMemo.pin.equals("") == true) {
			lockButton.setImageDrawable(this.getResources().getDrawable(R.drawable.unlock));
		} else {
			lockButton.setImageDrawable(this.getResources().getDrawable(R.drawable.lock));
		}
		// With no pin, the button opens the pin dialog. With a pin, it removes the pin at once,
		// shows the unlock icon and marks the memo modified.
		lockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IMApp.currentMemo.pin.equals("") == true) {
					showPinDialog();
				} else {
					IMApp.currentMemo.pin = "";
					pin = "";
					lockButton.setImageDrawable(IMTextActivity.this.getResources().getDrawable(R.drawable.unlock));
					modified = true;
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.text_options, menu);
		return true;
	}

	/**
	 * Back saves and finishes and consumes the key. The memo check skips this when onCreate
	 * returned early and the views are unset.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				IMApp.currentMemo != null) {
			saveIfModified();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Color picks are stored both as the new preference default and on the current memo, which is
	 * then marked modified. The font size goes only to preferences and the view, so it alone does
	 * not mark the memo modified.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		int mid = item.getItemId();
		switch (mid) {
			case R.id.color: {
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				ColorPickerDialog.OnColorSelectedListener listener = new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						Editor editor = prefs.edit();
						editor.putInt("text_color", color);
						editor.commit();
						IMApp.currentMemo.textColor = color;
						modified = true;
						contentView.setTextColor(color);
						contentView.setHintTextColor(0xa0000000 | (color & 0xffffff));
					}
				};
				ColorPickerDialog picker = new ColorPickerDialog(this, listener, prefs.getInt("text_color", Color.WHITE), false);
				picker.show();
				ret = true;
				break;
			}
			case R.id.backcolor: {
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				ColorPickerDialog.OnColorSelectedListener listener = new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						Editor editor = prefs.edit();
						editor.putInt("text_backcolor", color);
						editor.commit();
						IMApp.currentMemo.backColor = color;
						modified = true;
						wrapView.setBackgroundColor(0x80000000 | (color & 0xffffff));
					}
				};
				ColorPickerDialog picker = new ColorPickerDialog(this, listener, prefs.getInt("text_backcolor", Color.rgb(249, 220, 23)), true);
				picker.show();
				ret = true;
				break;
			}
			case R.id.font: {
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				final String[] msg = getResources().getStringArray(R.array.font_size_entries);
				final String[] vals = getResources().getStringArray(R.array.font_size_values);
				// The current size's index in the values array preselects the list entry, and an
				// unmatched value leaves the first entry selected.
				String cvalue = prefs.getString("font_size", "20");
				int sel = 0;
				int i = 0;
				for (String v : vals) {
					if (cvalue.equals(v) == true) {
						sel = i;
						break;
					}
					i += 1;
				}
				if (sel >= vals.length)
					sel = 0;
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getString(R.string.font_setup));
				dialog.setSingleChoiceItems(msg, sel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Editor editor = prefs.edit();
						editor.putString("font_size", vals[which]);
						editor.commit();
						contentView.setTextSize(Float.parseFloat(vals[which]));
					}
				});
				dialog.show();
				ret = true;
				break;
			}
			default: {
				ret = super.onOptionsItemSelected(item);
			}
		}
		return ret;
	}

	@Override
	protected void onPause() {
		// Saving happens before super.onPause, while the views still hold the edited text.
		saveIfModified();
		super.onPause();
	}

	/**
	 * Readings less than 100 ms after the last accepted one are dropped. Shake level is the change
	 * in the summed axes divided by the elapsed milliseconds, times 10000. For example, a sum
	 * going from 9.8 to 29.8 over 200 ms gives 20 / 200 * 10000 = 1000, which passes the default
	 * threshold of 800.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curSensorTime = AnimationUtils.currentAnimationTimeMillis();
			long diff = curSensorTime - lastSensorTime;
			if (diff > 100) {
				lastSensorTime = curSensorTime;

				accelX = event.values[0];
				accelY = event.values[1];
				accelZ = event.values[2];

				// Shake strength: change of the summed acceleration per elapsed time
				shakeLevel = Math.abs(accelX + accelY + accelZ - lastAccelX - lastAccelY - lastAccelZ) / diff * 10000;
				boolean deletedFlag = false;
				if (shakeLevel > shakeThreshold) {
					// More than 10 means the whole focused field is cleared
					if (deleteAmount > 10) {
						// A full clear vibrates for 100 ms, and only when the focused field had
						// text.
						if (titleView.isFocused() == true && titleView.getText().length() > 0)  {
							titleView.getText().clear();
							vibrator.vibrate(100);
						} else if (contentView.isFocused() == true && contentView.getText().length() > 0) {
							contentView.getText().clear();
							vibrator.vibrate(100);
						}
					} else {
						// Each pass removes the character before the selection start of the
						// focused field, with the title checked first. At index 0 nothing is
						// removed, so the remaining passes do nothing.
						for (int i = 0; i < deleteAmount; ++i) {
							if (titleView.isFocused() == true && titleView.getText().length() > 0) {
								int index = titleView.getSelectionStart();
								if (index > 0) {
									titleView.getText().delete(index - 1, index);
									deletedFlag = true;
								}
							} else if (contentView.isFocused() == true && contentView.getText().length() > 0) {
								int index = contentView.getSelectionStart();
								if (index > 0) {
									contentView.getText().delete(index - 1, index);
									deletedFlag = true;
								}
							}
						}
						// One 50 ms vibration per shake, however many characters went.
						if (deletedFlag == true) {
							vibrator.vibrate(50);
						}
					}
				}
				// The baseline is updated on every accepted reading, shake or not, so each level
				// measures change from the previous accepted reading only.
				lastAccelX = event.values[0];
				lastAccelY = event.values[1];
				lastAccelZ = event.values[2];
			}
		}
	}

	/**
	 * The listener is registered only when a memo exists, the device has an accelerometer and
	 * shake deletion is on. Without a memo the activity finishes.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (IMApp.currentMemo != null) {
			if (accelerometer != null) {
				if (deleteText == true) {
					sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
				}
			}
		} else {
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The sensor manager is null when onCreate returned early, and unregistering follows the
		// same deleteText condition as registering.
		if (sensorManager != null) {
			if (deleteText == true) {
				sensorManager.unregisterListener(this);
			}
		}
	}
}
