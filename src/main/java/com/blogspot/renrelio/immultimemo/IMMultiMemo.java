/*
 * Runs the memo list screen. It checks a device licence or a purchase to decide whether ads show,
 * and lists the memos held by IMApp. It opens editors for new or chosen drawing, text and voice
 * memos, and it deletes, sorts, shares and sets alarms on those memos. onCreate only wires the
 * buttons and reads the launch intent; handler message 4 then settles ads, and message 5 builds
 * the adapter and opens a memo if a widget asked for one. IMApp.currentMemo is the shared
 * hand-off: it is set before an editor, the alarm picker or a map starts, and onActivityResult
 * saves and clears it when an editor returns.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import kr.renrelio.BillingUtil.IMBilling;

import unnamed.AdHelper;
import unnamed.AlarmPicker;
import unnamed.Crypto;
import unnamed.DeviceInfo;
import unnamed.FileUtils;
import unnamed.PurchaseData;
import unnamed.Utils;

public class IMMultiMemo extends ActionBarActivity implements
		OnItemClickListener {
	/**
	 * AlarmReceiver matches on this action, and it is set on every alarm intent this activity
	 * schedules or cancels.
	 */
	public static final String ALARM_ACTION = "com.blogspot.renrelio.immultimemo.ALARM";
	private MemoAdapter memoAdapter;
	/**
	 * Compared with the stored "version" preference in onCreate; any stored value below 32 wipes
	 * all preferences once.
	 */
	private final int versionCode = 32;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so they must
	 * stay distinct from each other.
	 */
	private final int requestText = 2;
	private final int requestSetup = 3;
	private final int requestAlarm = 4;
	private final int requestVoice = 5;
	private final int requestDraw = 1;
	private final int nTypeText = 2;
	private final int nTypeSetup = 3;
	private final int nTypeAlarm = 4;
	/**
	 * Compared against resultCode, not requestCode, so sharing the number 1 with requestDraw does
	 * not clash.
	 */
	private final int resultDelete = 1;
	private final int typeText = 2;
	private final int typeSetup = 3;
	private final int typeVoice = 5;
	private ListView mListView;
	static final int maxItems = 6;
	private final int requestPurchase = 10;
	/**
	 * True when launched as a widget configure screen: the command bar is hidden, the options and
	 * context menus are suppressed, and tapping a memo hands it to the widget.
	 */
	private boolean fromWidget = false;
	/**
	 * Set when the launch intent carries a non-zero "widget_date"; messages 5 and 6 then open the
	 * memo whose date in milliseconds equals widgetDate.
	 */
	private boolean openLast = false;
	private long widgetDate = 0;
	/**
	 * Created during activity construction, so it runs on the main thread; loadMemoAsync is given
	 * it to report finished loads. Codes: 2 redraws the list, 3 scrolls to arg1, 4 runs the
	 * startup ad check, 5 builds the adapter and runs the startup action, 6 handles a memo that
	 * finished loading.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			View adLayoutFrame = null;
			switch (msg.what) {
			case 2:
				memoAdapter.notifyDataSetChanged();
				break;
			case 3:
				listView().setSelection(msg.arg1);
				break;
			case 4:
				adLayoutFrame = findViewById(R.id.ad_frame);
				IMApp.autoSave = true; // 기본은 광고를 표시한다.
				String devId = DeviceInfo.getDeviceId(IMMultiMemo.this);
				// Ads are turned off here only when the whole licence file decrypts to this
				// device's id and the adremover package is signed with the same key as this app;
				// if either check fails, the frame stays visible and autoSave stays true.
				try {
					// adremover 설치 확인
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ "/MultiMemo/license.dat");
					if (file.exists()) {
						FileInputStream is = new FileInputStream(file);
						// The file is read in one call into a buffer the size of the file, and the
						// bytes are decoded as UTF-8 before decryption.
						byte[] buffer = new byte[(int) file.length()];
						is.read(buffer, 0, (int) file.length());
						is.close();
						String decrypted = Crypto.decrypt(
								"YOUR_LICENSE_KEY", new String(buffer,
										"utf-8"));
						if (decrypted.equals(devId)) {
							int sig = getPackageManager().checkSignatures(
									"com.blogspot.renrelio.immultimemo",
									"com.blogspot.renrelio.immultimemoadremover");
							if (sig == PackageManager.SIGNATURE_MATCH) {
								adLayoutFrame.setVisibility(View.GONE);
								IMApp.autoSave = false;
							}
						}
					}
				} catch (Exception e) {
					// Text that isn't a licence for this device unlocks nothing.
				}
				try {
					// If nothing above cleared autoSave, IMBilling is started for this app's
					// product id; its answer arrives in onActivityResult under requestPurchase,
					// which decides whether to load the ad.
					if (IMApp.autoSave) {
						Intent intent = new Intent(IMMultiMemo.this,
								IMBilling.class);
						intent.putExtra("unit", IMBilling
								.getGooglePid(IMMultiMemo.this));
						intent.putExtra("data", 104);
						startActivityForResult(intent, requestPurchase);
					}
				} catch (Exception e) {
				}
				// Queued straight away, so the list appears without waiting for the purchase
				// screen to return.
				handler.sendEmptyMessage(5);
				break;
			case 5:
				// The adapter reads counts and items directly from IMApp, so attaching a new one
				// keeps no separate copy of the list.
				memoAdapter = new MemoAdapter(IMMultiMemo.this);
				setListAdapter(memoAdapter);
				memoAdapter.notifyDataSetChanged();
				if (openLast) {
					// Walks the memos in list order. Unloaded ones are handed to loadMemoAsync,
					// and the first already loaded memo whose date equals widgetDate is opened,
					// which ends the loop; memos still loading are checked in case 6.
					for (int i = 0; i < IMApp.getMemoCount(); i++) {
						IMMemoInfo memoInfo = IMApp.getMemo(i);
						if (memoInfo.nType == IMMemoInfo.TYPE_UNLOADED) {
							// Loaded off the UI thread; message 6 opens it if it is the widget's memo.
							IMApp.loadMemoAsync(getBaseContext(), memoInfo, i, handler);
						} else {
							if (memoInfo.getDate().getTime() == widgetDate) {
								IMApp.currentMemo = memoInfo;
								openSelectedMemo();
								break;
							}
						}
					}
				} else if (!fromWidget) {
					// Outside widget mode, the startup_screen preference picks the first screen:
					// "2" opens a new drawing, "3" opens a new text memo, and "1" or any other
					// value stays on the list.
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(IMMultiMemo.this);
					String startOpt = preferences.getString("startup_screen", "1");
					if (startOpt.equals("2"))
						startDrawMemo();
					else if (startOpt.equals("3"))
						startTextMemo();
				}
				break;
			case 6:
				// A memo has finished loading, so the list is re-sorted to place it by its real
				// data and then redrawn.
				IMApp.sortMemos(IMMultiMemo.this);
				memoAdapter.notifyDataSetChanged();
				IMMemoInfo loaded = (IMMemoInfo) msg.obj;
				// openLast is cleared on a match so the widget's memo opens once, even if later
				// loads carry the same date.
				if (openLast && loaded.getDate().getTime() == widgetDate) {
					openLast = false;
					IMApp.currentMemo = loaded;
					openSelectedMemo();
				}
				break;
			}
		}
	};

	/**
	 * Builds the screen and wires the four buttons; the work that needs the memo list is left to
	 * handler message 4.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo);
		registerForContextMenu(listView());
		setTitle(getString(R.string.app_name));
		android.support.v7.app.ActionBar bar = getSupportActionBar();
		bar.setHomeButtonEnabled(true);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(IMMultiMemo.this);
		Utils.loadPreferences(preferences);
		// Without mounted external storage the screen shows an error and finishes; IMApp is not
		// initialised and no startup message is sent.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Utils.showMessage(IMMultiMemo.this,
					getString(R.string.sd_error));
			finish();
		} else {
			// Fills IMApp's memo list; refreshMemos reloads the list the same way after clearing
			// it.
			IMApp.init(this);
			Button btnAdd = (Button) findViewById(R.id.btn_memo);
			Button btnAddText = (Button) findViewById(R.id.btn_text);
			Button btnAddVoice = (Button) findViewById(R.id.btn_voice);
			Button btnRemove = (Button) findViewById(R.id.btn_delete);
			btnAddVoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startVoiceMemo();
				}
			});
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startDrawMemo();
				}
			});
			btnAddText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startTextMemo();
				}
			});
			btnRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete button does nothing but warn when no memo is checked.
					if (!IMApp.hasCheckedMemo()) {
						Utils.showMessage(
								IMMultiMemo.this,
								getString(R.string.no_memo_error));
						return;
					}
					DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// If none of the checked memos is a pinned text memo, every checked
							// memo is deleted and the count is shown: for example 3 deletions show
							// "3" followed by files_deleted, and a count of 0 shows
							// no_file_deleted.
							if (IMApp.getCheckedPinnedTextCount() <= 0) {
								int delCount = IMApp.deleteCheckedMemos();
								if (delCount == 0)
									Utils.showMessage(IMMultiMemo.this, getString(R.string.no_file_deleted));
								else
									Utils.showMessage(
											IMMultiMemo.this,
											delCount
													+ getString(R.string.files_deleted));
								handler.sendMessage(handler.obtainMessage(2));
							} else if (IMApp.getCheckedCount() == 1) {
								IMApp.selectLastCheckedMemo();
								Intent intent = new Intent(IMMultiMemo.this,
										IMTextActivity.class);
								intent.putExtra("delete", true);
								startActivityForResult(intent, requestText);
							} else {
								Utils.showMessage(IMMultiMemo.this,
										getString(R.string.secret_delete));
							}
							dialog.dismiss();
						}
					};
					Utils.showConfirmDialog(IMMultiMemo.this,
							IMMultiMemo.this.getString(R.string.app_name),
							IMMultiMemo.this.getString(R.string.delete_memo_msg), ok);
				}
			});

			Intent intent = getIntent();
			String action = intent.getAction();
			// A widget configure launch hides the command bar and takes the widget id from the
			// extras. Any other launch reads "widget_date" and the widget id from the intent,
			// which fall back to 0 and INVALID_APPWIDGET_ID when absent.
			if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action)) {
				fromWidget = true;
				findViewById(R.id.cmd_bar).setVisibility(View.GONE);
				Bundle extras = intent.getExtras();
				if (extras != null)
					IMApp.appWidgetId = extras.getInt(
							AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);
			} else {
				widgetDate = intent.getLongExtra("widget_date", 0);
				IMApp.appWidgetId = intent.getIntExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				if (widgetDate != 0)
					openLast = true;
			}
			// Example: a stored version of 31, or 0 on first run, is below 32, so every preference
			// is cleared, including startup_screen and sort_order2, which then fall back to "1"
			// and "3". Writing 32 back makes this happen once.
			int savedVersion = preferences.getInt("version", 0);
			if (savedVersion < versionCode) {
				// Reset stored preferences when coming from an older version
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.putInt("version", versionCode);
				editor.commit();
			}
			// Posted rather than run inline, so the ad check and the list setup happen after
			// onCreate returns.
			handler.sendMessage(handler.obtainMessage(4));
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Widget configure mode shows no options menu.
		if (!fromWidget) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.options, menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		switch(id) {
		case android.R.id.home :
			break;
		case R.id.setup: {
			Intent i = new Intent(IMMultiMemo.this,
					IMMultiMemoSetup.class);
			startActivityForResult(i, requestSetup);
			break;
		}
		// The dialog preselects the stored "sort_order2" by its index in sort_entry_values; if
		// that value is not in the array, the loop stops at the array length and the first entry
		// is preselected instead. Choosing an entry stores its value and reloads the memos through
		// refreshMemos.
		case R.id.sort: {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			final String[] SORT_ENTRY = getResources().getStringArray(
					R.array.sort_entries);
			final String[] SORT_ENTRY_VALUES = getResources().getStringArray(
					R.array.sort_entry_values);
			String selected = prefs.getString("sort_order2", "3");
			int selectedVal = 0;
			for (String val : SORT_ENTRY_VALUES) {
				if (selected.equals(val))
					break;
				selectedVal++;
			}
			if (selectedVal >= SORT_ENTRY_VALUES.length) {
				selectedVal = 0;
			}
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setTitle(getString(R.string.sort_setup));
			bld.setSingleChoiceItems(SORT_ENTRY, selectedVal,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							dialog.dismiss();
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("sort_order2",
									SORT_ENTRY_VALUES[item]);
							editor.commit();
							refreshMemos();
						}
					}).show();
			break;
		}
		case R.id.share: {
			ArrayList<File> fileList = new ArrayList<File>();
			// collectShareFiles fills fileList; this code treats a return of 1 as files to send, 2
			// as cant_share_error, and any other value as no memo.
			int shareResult = IMApp.collectShareFiles(this, fileList);
			if (shareResult == 1) {
				boolean hasImage = false;
				boolean hasText = false;
				boolean hasAudio = false;
				if (fileList.size() > 1) {
					Intent intent = new Intent(
							Intent.ACTION_SEND_MULTIPLE);
					String fileName = "";
					for (File file : fileList) {
						fileName = file.getName();
						if (fileName.toLowerCase().endsWith(".jpg")) {
							hasImage = true;
						} else if (fileName.toLowerCase().endsWith(".txt")) {
							hasText = true;
						} else if (fileName.toLowerCase().endsWith(".3gpp")) {
							hasAudio = true;
						}
					}
					// The MIME type comes from the extensions present, matched ignoring case. Any
					// two of .jpg, .txt and .3gpp give multipart/mixed (for example one drawing
					// and one text file); images alone give image/jpg, audio alone audio/3gp, and
					// anything else text/plain.
					if ((hasImage && hasText) || (hasImage && hasAudio)
							|| (hasAudio && hasText)
							|| (hasImage && hasText && hasAudio)
							) {
						intent.setType("multipart/mixed");
					} else if(hasImage) {
						intent.setType("image/jpg");
					} else if(hasAudio) {
						intent.setType("audio/3gp");
					} else {
						intent.setType("text/plain");
					}
					ArrayList<Uri> uris = new ArrayList<Uri>();
					for (File file : fileList) {
						uris.add(Uri.fromFile(file));
					}
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							uris);
					startActivity(Intent.createChooser(intent,
							getString(R.string.share)));
				} else {
					// A single file goes out with ACTION_SEND: a drawing or voice file as a file
					// Uri in EXTRA_STREAM, a text file as its content in EXTRA_TEXT.
					Intent intent = new Intent(
							Intent.ACTION_SEND);
					File file = fileList.get(0);
					String fileName = file.getName();
					if (fileName.toLowerCase().endsWith(".jpg")) {
						intent.setType("image/jpg");
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(file));
					} else if (fileName.toLowerCase().endsWith(".3gpp")) {
						intent.setType("audio/3gp");
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(file));
					} else if (fileName.toLowerCase().endsWith(".txt")) {
						intent.setType("text/plain");
						StringBuffer text = new StringBuffer();
						String content;
						try {
							BufferedReader reader = new BufferedReader(
									new FileReader(file));
							String line = "";
							// A "\n" is appended after every line read, so the sent text ends with
							// a newline; if reading fails, the text sent is empty.
							while ((line = reader.readLine()) != null) {
								text.append(line);
								text.append("\n");
							}
							reader.close();
							content = text.toString();
						} catch (IOException e) {
							e.printStackTrace();
							content = "";
						}
						intent.putExtra(Intent.EXTRA_TEXT, content);
					}
					startActivity(Intent.createChooser(intent,
							getString(R.string.share)));
				}
			} else if (shareResult == 2) {
				Utils.showMessage(this,
						getString(R.string.cant_share_error));
			} else {
				Utils.showMessage(this, getString(R.string.no_memo_error));
			}
			break;
		}
		default :
			ret = super.onOptionsItemSelected(item);		
		}
		return ret;
	}

	/**
	 * Each start method requires mounted storage. It puts a new empty memo of the matching type in
	 * IMApp.currentMemo for the editor to fill, marks the intent "newly", and waits for the result
	 * under that editor's request code.
	 */
	private void startVoiceMemo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(this, IMVoiceActivity.class);
			i.putExtra("newly", true);
			IMApp.currentMemo = new IMMemoInfo();
			IMApp.currentMemo.nType = IMMemoInfo.TYPE_VOICE;
			startActivityForResult(i, requestVoice);
		} else {
			Utils.showMessage(IMMultiMemo.this,
					getString(R.string.sd_error));
		}
	}

	private void startDrawMemo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(this, IMDrawActivity.class);
			i.putExtra("newly", true);
			IMApp.currentMemo = new IMMemoInfo();
			IMApp.currentMemo.nType = IMMemoInfo.TYPE_MEMO2;
			startActivityForResult(i, requestDraw);
		} else {
			Utils.showMessage(IMMultiMemo.this,
					getString(R.string.sd_error));
		}
	}

	private void startTextMemo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(this, IMTextActivity.class);
			i.putExtra("newly", true);
			IMApp.currentMemo = new IMMemoInfo();
			IMApp.currentMemo.nType = IMMemoInfo.TYPE_TEXT;
			startActivityForResult(i, requestText);
		} else {
			Utils.showMessage(IMMultiMemo.this,
					getString(R.string.sd_error));
		}
	}

	/**
	 * Goes through the ListView's adapter, unwrapped by currentAdapter, which returns the same
	 * IMApp memo as getMemo(position).
	 */
	private IMMemoInfo memoAt(int position) {
		MemoAdapter adapter = (MemoAdapter) currentAdapter();
		return (IMMemoInfo) adapter.getItem(position);
	}

	/**
	 * Works on IMApp.currentMemo as chosen in onCreateContextMenu, and the ids match the items
	 * added there: 1 checks all memos, 2 unchecks all, 3 opens the memo's latitude and longitude
	 * in a maps URL, 4 opens the alarm picker.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		switch (id) {
		case 1: {
			IMApp.setAllChecked(true);
			handler.sendMessage(handler.obtainMessage(2));
			break;
		}
		case 2: {
			IMApp.setAllChecked(false);
			handler.sendMessage(handler.obtainMessage(2));
			break;
		}
		case 3: {
			Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?f=q&q=("
					+ IMApp.currentMemo.lat + "," + IMApp.currentMemo.lng + ")");
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			startActivity(mapIntent);
			break;
		}
		case 4: {
			OnClickListener cancelListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlarmPicker.dismiss();
				}
			};
			OnClickListener okListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(IMMultiMemo.this,
							AlarmReceiver.class);
					// A picked time no more than one minute ahead clears the alarm instead. For
					// example, at 10:00:00 a pick of 10:00:30 is within 10:01:00, so mAlarm
					// becomes 0 and the pending alarm is cancelled, while a pick of 10:05 is
					// scheduled.
					if (System.currentTimeMillis() + 60 * 1000 >= AlarmPicker.getSelectedTime()) {
						// A time less than a minute ahead cancels the alarm
						IMApp.currentMemo.mAlarm = 0;
						intent.setAction(ALARM_ACTION);
						// The memo's hashCode is used as the intent type so each memo gets its own
						// PendingIntent, because PendingIntent matches intents by action, data,
						// type and categories but not by extras. Cancelling finds the alarm
						// through the same action and type.
						intent.setType(String.valueOf(IMApp.currentMemo.hashCode()));
						intent.putExtra("type", IMApp.currentMemo.nType);
						intent.putExtra("title", IMApp.currentMemo.title);
						intent.putExtra("date",
								IMApp.currentMemo
										.getDateString(IMMultiMemo.this));
						PendingIntent sender = PendingIntent.getBroadcast(
								IMMultiMemo.this, 0, intent, 0);
						am.cancel(sender);
					} else {
						IMApp.currentMemo.mAlarm = AlarmPicker.getSelectedTime();
						intent.setAction(ALARM_ACTION);
						intent.setType(String.valueOf(IMApp.currentMemo.hashCode()));
						intent.putExtra("type", IMApp.currentMemo.nType);
						intent.putExtra("title", IMApp.currentMemo.title);
						intent.putExtra("date",
								IMApp.currentMemo
										.getDateString(IMMultiMemo.this));
						PendingIntent sender = PendingIntent.getBroadcast(
								IMMultiMemo.this, 0, intent, 0);
						am.set(AlarmManager.RTC_WAKEUP, AlarmPicker.getSelectedTime(),
								sender);
					}
					// The new alarm time, or 0, is saved with the memo, and the row is redrawn so
					// its alarm icon matches.
					IMApp.currentMemo.save();
					memoAdapter.notifyDataSetChanged();
					AlarmPicker.dismiss();
				}
			};
			AlarmPicker.show(this,
					IMApp.currentMemo.mAlarm, okListener, cancelListener);
			break;
		}
		default:
			ret = super.onContextItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (fromWidget)
			return;
		// Stores the long-pressed memo as currentMemo for onContextItemSelected. Corrupt or still
		// loading memos get no menu items, and the location item appears only when the memo has a
		// location.
		IMApp.currentMemo = IMApp.getMemo(((AdapterContextMenuInfo) menuInfo).position);
		if (IMApp.currentMemo.nType == IMMemoInfo.TYPE_CORRUPT
				|| IMApp.currentMemo.nType == IMMemoInfo.TYPE_UNLOADED)
			return;
		menu.setHeaderTitle(getString(R.string.app_name));
		menu.add(0, 1, 0, R.string.select_all);
		menu.add(0, 2, 0, R.string.deselect_all);
		menu.add(0, 4, 0, R.string.set_alarm);
		if (IMApp.currentMemo.locExist) {
			menu.add(0, 3, 0, R.string.show_loc);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		IMApp.currentMemo = IMApp.getMemo(position);
		if (!fromWidget) {
			openSelectedMemo();
		} else {
			IMApp.currentMemo = IMApp.getMemo(position);
			// In widget mode a text memo with a non-empty pin is refused. Any other memo completes
			// configuration: the result carries the widget id, the activity finishes, and a RELOAD
			// broadcast carrying the same id is sent.
			if (IMApp.currentMemo.nType == IMMemoInfo.TYPE_TEXT
					&& IMApp.currentMemo.pin != null
					&& !"".equals(IMApp.currentMemo.pin)) {
				Utils.showMessage(IMMultiMemo.this, getString(R.string.secret_widget));
			} else {
				Intent i = new Intent();
				i.putExtra("appWidgetId", IMApp.appWidgetId);
				setResult(RESULT_OK, i);
				finish();
				Intent intent = new Intent();
				intent.setAction("com.blogspot.renrelio.immultimemo.RELOAD");
				intent.putExtra("appWidgetId", IMApp.appWidgetId);
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Picks the editor by memo type; corrupt and unloaded memos open nothing.
	 */
	private void openSelectedMemo() {
		if (IMApp.currentMemo.nType == IMMemoInfo.TYPE_MEMO2) {
			Intent intent = new Intent(IMMultiMemo.this,
					IMDrawActivity.class);
			startActivityForResult(intent, requestDraw);
		} else if (IMApp.currentMemo.nType == IMMemoInfo.TYPE_TEXT) {
			Intent intent = new Intent(IMMultiMemo.this,
					IMTextActivity.class);
			startActivityForResult(intent, requestText);
		} else if (IMApp.currentMemo.nType == IMMemoInfo.TYPE_VOICE) {
			Intent intent = new Intent(IMMultiMemo.this,
					IMVoiceActivity.class);
			startActivityForResult(intent, requestVoice);
		}
	}

	/**
	 * The four holder subclasses add no members; getView uses their class to tell which layout a
	 * recycled row holds.
	 */
	class CorruptHolder extends ViewHolder {
		CorruptHolder(View v) {
			super(v);
		}
	}

	class LoadingHolder extends ViewHolder {
		LoadingHolder(View v) {
			super(v);
		}
	}

	class TextHolder extends ViewHolder {
		TextHolder(View v) {
			super(v);
		}
	}

	class MemoHolder extends ViewHolder {
		MemoHolder(View v) {
			super(v);
		}
	}

	/**
	 * Caches the views of one row, looking each up with findViewById on first use; a lookup that
	 * finds nothing stays null and is tried again on the next call.
	 */
	class ViewHolder {

		private ImageView imgView = null;
		private TextView tView = null;
		private TextView btmView = null;
		private CheckBox checkBox = null;
		private ImageView alarmIcon = null;
		private View view;

		ViewHolder(View v) {
			view = v;
		}

		TextView titleText() {
			if (tView == null) {
				tView = (TextView) view
						.findViewById(R.id.textItem);
			}
			return tView;
		}

		TextView bottomText() {
			if (btmView == null) {
				btmView = (TextView) view
						.findViewById(R.id.bottomtext);
			}
			return btmView;
		}

		CheckBox checkBox() {
			if (checkBox == null) {
				checkBox = (CheckBox) view.findViewById(R.id.check);
			}
			return checkBox;
		}

		ImageView imageView() {
			if (imgView == null) {
				imgView = (ImageView) view
						.findViewById(R.id.imageItem);
			}
			return imgView;
		}

		ImageView alarmIcon() {
			if (alarmIcon == null) {
				alarmIcon = (ImageView) view.findViewById(R.id.alarm);
			}
			return alarmIcon;
		}
	}

	/**
	 * Presents IMApp's memo list directly, so calling notifyDataSetChanged after any change to
	 * IMApp is enough to redraw. Item ids are the row positions.
	 */
	class MemoAdapter extends BaseAdapter {

		Context context = null;

		MemoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return IMApp.getMemoCount();
		}

		@Override
		public Object getItem(int position) {
			return IMApp.getMemo(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/*********** alarm icon and check box ***********/
		private void bindCommon(ViewHolder holder, int position,
				IMMemoInfo info) {
			// The alarm icon is skipped when the row layout has no R.id.alarm view; otherwise it
			// shows for any non-zero mAlarm.
			ImageView alarmIcon = holder.alarmIcon();
			if (alarmIcon != null) {
				if (info.mAlarm == 0) {
					alarmIcon.setVisibility(View.GONE);
				} else {
					alarmIcon.setVisibility(View.VISIBLE);
				}
			}
			CheckBox cb = holder.checkBox();
			// The tag is set before setChecked, so a listener left over from this view's earlier
			// row reads the new position and writes the value the memo already has. The new
			// listener then keeps the check box and the memo in step.
			cb.setTag(Integer.valueOf(position));
			cb.setChecked(info.getChecked());
			cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Integer position = (Integer) buttonView.getTag();
					memoAt(position.intValue()).setChecked(isChecked);
				}
			});
		}

		/**
		 * Inflates one of four layouts by memo type. A recycled view is reused only when its
		 * holder class fits the type; otherwise a new layout is inflated. Voice and text memos
		 * share text_item and TextHolder.
		 */
		public View getView(int position, View convertView, ViewGroup parents) {
			final IMMemoInfo info = memoAt(position);
			// read once: the loader thread may change nType while this row is built
			final int type = info.nType;
			ViewHolder holder;
			// On first use, corrupt, unloaded and drawing memos get their own layouts, and every
			// other type uses text_item.
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				if (type == IMMemoInfo.TYPE_CORRUPT) {
					convertView = inflater.inflate(R.layout.corrupt_item, null);
					holder = new CorruptHolder(convertView);
				} else if (type == IMMemoInfo.TYPE_UNLOADED) {
					convertView = inflater.inflate(R.layout.load_item, null);
					holder = new LoadingHolder(convertView);
				} else if (type == IMMemoInfo.TYPE_MEMO2) {
					convertView = inflater.inflate(R.layout.memo_item, null);
					holder = new MemoHolder(convertView);
				} else {
					convertView = inflater.inflate(R.layout.text_item, null);
					holder = new TextHolder(convertView);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				if (type == IMMemoInfo.TYPE_CORRUPT
						&& !(holder instanceof CorruptHolder)) {
					LayoutInflater inflater = ((Activity) context)
							.getLayoutInflater();
					convertView = inflater.inflate(R.layout.corrupt_item, null);
					holder = new CorruptHolder(convertView);
					convertView.setTag(holder);
				} else if (type == IMMemoInfo.TYPE_UNLOADED
						&& !(holder instanceof LoadingHolder)) {
					LayoutInflater inflater = ((Activity) context)
							.getLayoutInflater();
					convertView = inflater.inflate(R.layout.load_item, null);
					holder = new LoadingHolder(convertView);
					convertView.setTag(holder);
				} else if (type == IMMemoInfo.TYPE_MEMO2
						&& !(holder instanceof MemoHolder)) {
					LayoutInflater inflater = ((Activity) context)
							.getLayoutInflater();
					convertView = inflater.inflate(R.layout.memo_item, null);
					holder = new MemoHolder(convertView);
					convertView.setTag(holder);
				} else if (type == IMMemoInfo.TYPE_TEXT
						&& !(holder instanceof TextHolder)) {
					LayoutInflater inflater = ((Activity) context)
							.getLayoutInflater();
					convertView = inflater.inflate(R.layout.text_item, null);
					holder = new TextHolder(convertView);
					convertView.setTag(holder);
				} else if (type == IMMemoInfo.TYPE_VOICE
						&& !(holder instanceof TextHolder)) {
					LayoutInflater inflater = ((Activity) context)
							.getLayoutInflater();
					convertView = inflater.inflate(R.layout.text_item, null);
					holder = new TextHolder(convertView);
					convertView.setTag(holder);
				}
			}

			// bind UI
			if (type == IMMemoInfo.TYPE_CORRUPT) {
				holder.titleText().setText(
						String.format(getString(R.string.corrupt_help),
								FileUtils.getFileName(info.mMemoPath)));
				bindCommon(holder, position, info);
			} else if (type == IMMemoInfo.TYPE_UNLOADED) {
				// An unloaded row asks IMApp to load its memo in the background each time it is
				// drawn; when the load ends, case 6 re-sorts and redraws the list.
				IMApp.loadMemoAsync(IMMultiMemo.this, info,
						position, handler);
			} else if (type == IMMemoInfo.TYPE_TEXT) { /* bind text memo UI */
				holder.bottomText().setText(info.getDateString(context));
				holder.titleText().setText(info.title);
				ImageView iv = holder.imageView();
				// An empty pin shows the plain text icon, and any other pin shows the lock icon.
				if (info.pin.equals(""))
					iv.setImageResource(R.drawable.ic_text);
				else
					iv.setImageResource(R.drawable.ic_text_lock);
				bindCommon(holder, position, info);
			} else if (type == IMMemoInfo.TYPE_VOICE) { /* bind voice memo UI */
				holder.bottomText().setText(info.getDateString(context));
				holder.titleText().setText(info.title);
				holder.imageView().setImageResource(R.drawable.ic_voice);
				bindCommon(holder, position, info);
			} else if (type == IMMemoInfo.TYPE_MEMO2) { /* bind memo UI */
				holder.bottomText().setText(info.getDateString(context));
				// Drawing rows show a thumbnail and the date but no title.
				holder.imageView().setImageBitmap(info.getThumbnail());
				bindCommon(holder, position, info);
			}
			return convertView;
		}
	}

	/**
	 * Looks the list up once and registers this activity as its item click handler at the same
	 * time, so every path that reaches the list gets clicks wired.
	 */
	protected ListView listView() {
		if (mListView == null) {
			mListView = (ListView) findViewById(android.R.id.list);
			mListView.setOnItemClickListener(this);
		}
		return mListView;
	}

	protected void setListAdapter(ListAdapter adapter) {
		listView().setAdapter(adapter);
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added;
	 * unwrapping it lets memoAt cast the result to MemoAdapter.
	 */
	protected ListAdapter currentAdapter() {
		ListAdapter adapter = listView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		} else {
			return adapter;
		}
	}

	/**
	 * Posts a notification and plays a sound when an alarm set from the context menu fires.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Show Notification
			if (intent.getAction().equals(ALARM_ACTION)) {
				// Because the id is fixed, a newer alarm notification replaces one still showing.
				final int ALARM_ID = 710523;
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				notification.icon = R.drawable.icon;
				notification.when = System.currentTimeMillis();
				notification.flags = Notification.FLAG_SHOW_LIGHTS;
				notification.ledOnMS=2000;
				notification.ledOffMS=10000;
				notification.ledARGB = Color.WHITE;
				// The title starts as the generic memo string and is replaced by the memo's title
				// for text and voice memos. " :: " and the date are appended when a date is
				// present; for example, a text memo titled Milk shows as Milk :: followed by its
				// date.
				String title = context.getString(R.string.memo);
				String date = intent.getStringExtra("date");
				int type = intent.getIntExtra("type",0);
				if(type == IMMemoInfo.TYPE_TEXT || type == IMMemoInfo.TYPE_VOICE) {
					title = intent.getStringExtra("title");
				}
				if(date != null) title = title.concat(" :: ").concat(date);
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, new Intent(context, IMMultiMemo.class), 0);
				notification.setLatestEventInfo(context,
						context.getString(R.string.app_name), title,
						contentIntent);
				notification.contentIntent = contentIntent;
				notificationManager.notify(ALARM_ID, notification);
				
				// After the notification is posted, the default notification ringtone plays if the
				// device has one.
				Uri alertSound = RingtoneManager.getActualDefaultRingtoneUri(context,  RingtoneManager.TYPE_NOTIFICATION);
				Ringtone ring = RingtoneManager.getRingtone(context, alertSound);
				if(ring != null) ring.play();
			}
		}
	}

	/**
	 * Empties IMApp's list, rebuilds it with init, and then redraws; used after a sort change and
	 * after settings return OK.
	 */
	private void refreshMemos() {
		IMApp.clearMemos();
		IMApp.init(this);
		handler.sendMessage(handler.obtainMessage(2));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestDraw:
		case requestVoice:
		case requestText:
			// RESULT_OK saves currentMemo into IMApp. If sortMemos returns true the list scrolls
			// to the top, otherwise to the last row; currentMemo and the widget id are then
			// cleared.
			if (resultCode == RESULT_OK) {
				IMApp.saveCurrentMemo(this);
				if (IMApp.sortMemos(this)) {
					listView().setSelection(0);
				} else {
					listView().setSelection(listView().getCount() - 1);
				}
				IMApp.currentMemo = null;
				IMApp.appWidgetId = 0;
				handler.sendMessage(handler.obtainMessage(2));
			} else if (resultCode == resultDelete) {
				// resultDelete deletes every checked memo and reports "1" followed by the
				// files_deleted text.
				IMApp.deleteCheckedMemos();
				handler.sendMessage(handler.obtainMessage(2));
				Utils.showMessage(IMMultiMemo.this,
						"1" + getString(R.string.files_deleted));
			}
			break;
		// For settings, RESULT_OK reloads the memos and result code 1024 closes this screen.
		case requestSetup:
			if (resultCode == RESULT_OK)
				refreshMemos();
			else if (resultCode == 1024)
				finish();
			break;
		case requestPurchase:
			// Result 2000 carries the purchase as JSON in "purchase". It disables ads only when
			// its unit equals this app's Google product id and it has a token.
			if (resultCode == 2000) {
				String jsonStr = data.getStringExtra("purchase");
				if (jsonStr != null) {
					Gson gson = new Gson();
					PurchaseData purchased = gson.fromJson(jsonStr,
							PurchaseData.class);
					if (purchased != null
							&& IMBilling.getGooglePid(this).equals(
									purchased.getUnit()) && purchased.getToken() != null) {
						IMApp.autoSave = false;
					}
				}
			}

			// Whatever the purchase result, the ad is loaded here when autoSave is still true.
			if (IMApp.autoSave)
				adHelper.load(IMMultiMemo.this, R.id.ad_frame,
						"YOUR_AD_UNIT_ID");
			break;
		}
	}

	@Override
	public void onDestroy() {
		IMApp.shutdownExecutor();
		// Pending handler messages are dropped so none runs against the destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		IMApp.shutdownExecutor();
		super.onBackPressed();
	}

	private AdHelper adHelper = new AdHelper();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// On an orientation change with ads on, the old ad is detached and destroyed, and a
			// new AdHelper loads a fresh ad into the frame.
			if (IMApp.autoSave) {
				LinearLayout adLayoutFrame = (LinearLayout) findViewById(R.id.ad_frame);
				adHelper.detach(adLayoutFrame);
				adHelper.destroy();
				adHelper = new AdHelper();
				adHelper.load(IMMultiMemo.this, R.id.ad_frame,
						"YOUR_AD_UNIT_ID");
			}
		}
	}
}
