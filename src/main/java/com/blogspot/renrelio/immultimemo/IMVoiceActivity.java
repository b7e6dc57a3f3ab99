/*
 * Records and plays back the voice audio of the memo held in IMApp.currentMemo, at that memo's
 * share voice path. onCreate checks storage, sets the recording size limit and wires the buttons.
 * It opens in record mode for a new memo or playback mode for an existing one, and a finished
 * recording switches the screen to playback mode. A main-thread Handler ticks the progress display
 * each second, shows the total duration, and stops recording or playback when a call state change
 * or onPause posts a stop message. The recording, playing, paused and hasRecording flags are
 * shared by all these paths and decide what each button and message does.
 */
package com.blogspot.renrelio.immultimemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;
import unnamed.FileUtils;
import unnamed.Utils;

/**
 * The activity is its own recorder error and info listener, player completion listener, seek bar
 * listener and click listener for the speech button.
 */
public class IMVoiceActivity extends Activity implements OnCompletionListener, OnErrorListener, OnInfoListener, OnClickListener, OnSeekBarChangeListener
{
	private EditText titleEdit;
	private ImageButton recordButton, playButton, rewindButton, forwardButton;
	private Chronometer timer;
	private SeekBar seekBar;
	private TextView progressText;
	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * Kept so onDestroy can unregister the same listener instance from the telephony manager.
	 */
	private CallStateListener callStateListener;
	private TelephonyManager telephonyManager;
	private WakeLock wakeLock;

	private final int sourceMic = MediaRecorder.AudioSource.MIC;
	private final int formatOutput = MediaRecorder.OutputFormat.THREE_GPP;
	/**
	 * Handler message codes used with the literal code 1 for progress ticks.
	 */
	private final int msgDuration = 2;
	private final int msgStop = 3;

	/**
	 * recording is true only between a successful recorder start and stopRecording; playing and
	 * paused track the player the same way, with paused meaningful only while playing is true.
	 */
	private boolean recording = false;
	private boolean playing = false;
	private boolean paused = false;
	/**
	 * hasRecording marks that the memo has audio, so saveTitle persists title edits and a stop
	 * message may end playback.
	 */
	private boolean hasRecording = false;
	/**
	 * Byte limit passed to the recorder, computed once in onCreate from free space.
	 */
	private long maxFileSize = 0;
	/**
	 * Mirrors the seek bar progress in milliseconds and is the base for the forward and rewind
	 * jumps.
	 */
	private int position = 0;
	private AdHelper adManager = new AdHelper();

	/**
	 * Every call state, including the return to idle, posts msgStop through the handler, so the
	 * stop work runs on the main thread rather than inside the telephony callback.
	 */
	public class CallStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			if (state == TelephonyManager.CALL_STATE_IDLE)
			{
				handler.sendEmptyMessage(msgStop);
			}
			else if (state == TelephonyManager.CALL_STATE_RINGING)
			{
				handler.sendEmptyMessage(msgStop);
			}
			else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
			{
				handler.sendEmptyMessage(msgStop);
			}
		}
	}

	/**
	 * Starts a fresh recording into the memo's voice file, removing any older file first so no
	 * audio from an earlier take remains.
	 */
	private void startRecording()
	{
		try
		{
			String sharePath = IMApp.currentMemo.getShareVoicePath();
			File f = new File(sharePath);
			f.delete();

			recorder = new MediaRecorder();
			// MediaRecorder requires source, output format, encoder and output file to be set in
			// this order before prepare, or it throws an illegal state error.
			recorder.setAudioSource(sourceMic);
			recorder.setOutputFormat(formatOutput);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(sharePath);

			// When the file reaches this size the recorder reports MAX_FILESIZE_REACHED through
			// onInfo, which ends the take.
			recorder.setMaxFileSize(maxFileSize);

			recorder.setOnErrorListener(this);
			recorder.setOnInfoListener(this);

			recorder.prepare();
			recorder.start();
			// recording is set only after start() succeeds. If prepare or start throws, the flag
			// stays false, the recorder is released here and the memo is no longer taken as
			// holding a recording.
			recording = true;

			// Restarting the chronometer from the current elapsed time makes it show time since
			// this take began.
			timer.setBase(SystemClock.elapsedRealtime());
			timer.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (recorder != null)
			{
				recorder.release();
			}
			hasRecording = false;
			// Undoes the OK result and saved-recording state the record button set before calling
			// this method.
			setResult(RESULT_CANCELED);
			Utils.showAlert(this, getString(R.string.app_name), getString(R.string.unknown_error));
		}
	}

	/**
	 * Safe to call when not recording; the flag check makes it a no-op, which onDestroy relies on.
	 */
	private void stopRecording()
	{
		if (recording)
		{
			recording = false;
			try
			{
				recorder.stop();
			}
			catch (RuntimeException e)
			{
				// No audio was received yet, so the file holds no valid recording.
				new File(IMApp.currentMemo.getShareVoicePath()).delete();
			}
			// The recorder is released whether stop succeeded or not, so a new take always builds
			// a new MediaRecorder.
			recorder.release();

			timer.stop();
		}
	}

	/**
	 * A first call builds and starts a new player; a later call while playing only resumes if
	 * paused, otherwise it does nothing.
	 */
	private void startPlayback()
	{
		if (!playing)
		{
			try
			{
				String sharePath = IMApp.currentMemo.getShareVoicePath();

				player = new MediaPlayer();
				player.setDataSource(sharePath);
				player.prepare();
				player.start();
				// The completion listener resets the screen when playback reaches the end.
				player.setOnCompletionListener(this);

				playing = true;

				seekBar.setEnabled(true);

				forwardButton.setEnabled(true);
				forwardButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				rewindButton.setEnabled(true);
				rewindButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

				// Starts the once-per-second progress loop in the handler, which keeps
				// rescheduling itself while playing is true.
				handler.sendMessage(handler.obtainMessage(1));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (paused)
			{
				paused = false;
				player.start();

				forwardButton.setEnabled(true);
				forwardButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				rewindButton.setEnabled(true);
				rewindButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

				// Resuming restarts the progress loop that pausePlayback removed.
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
	}

	private void pausePlayback()
	{
		if (playing && !paused)
		{
			paused = true;
			player.pause();

			seekBar.setEnabled(true);

			forwardButton.setEnabled(false);
			forwardButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			rewindButton.setEnabled(false);
			rewindButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);

			// Removing pending code 1 messages ends the progress loop so the display freezes at
			// the paused position.
			handler.removeMessages(1);
		}
	}

	/**
	 * Releases the player and returns the controls to their disabled look; the progress loop ends
	 * on its next tick because playing is now false.
	 */
	private void stopPlayback()
	{
		if (playing)
		{
			playing = false;
			paused = false;
			player.stop();
			player.release();

			seekBar.setEnabled(false);

			forwardButton.setEnabled(false);
			forwardButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			rewindButton.setEnabled(false);
			rewindButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Opens the voice file in a throwaway player only to read its length in milliseconds,
	 * returning 0 if the file cannot be opened. Because it assigns the shared player field, it
	 * must not be called while playback is running.
	 */
	private long getAudioDuration()
	{
		String sharePath = IMApp.currentMemo.getShareVoicePath();
		long duration = 0;
		try
		{
			player = new MediaPlayer();
			player.setDataSource(sharePath);
			player.prepare();

			duration = player.getDuration();

			player.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			player.release();
		}

		return duration;
	}

	/**
	 * Saves the title only when the memo has audio and the text differs from the stored title,
	 * then reports OK with the launching intent.
	 */
	private void saveTitle()
	{
		String title = titleEdit.getText().toString();
		if (hasRecording)
		{
			if (!IMApp.currentMemo.title.equals(title))
			{
				IMApp.currentMemo.title = title;
				IMApp.currentMemo.save();

				setResult(RESULT_OK, getIntent());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 matches the speech recognition request started from onClick.
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				if (matches != null && matches.size() > 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					final String[] items = matches.toArray(new String[matches.size()]);

					// The picked phrase is inserted at the cursor only if the title field has
					// focus, and picking any item closes the dialog.
					builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item)
						{
							final String result = items[item];
							if (titleEdit.isFocused())
							{
								int cursor = titleEdit.getSelectionStart();
								Editable text = titleEdit.getText();
								text.insert(cursor, result);
							}

							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

		// Runs for every request code so other results still reach the default handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the speech button only; the button is wired here only when a recognizer activity
	 * exists.
	 */
	public void onClick(View v)
	{
		try
		{

			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.app_name));
			// Asks the recognizer for up to 10 candidate phrases, which become the choices in the
			// dialog.
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
			startActivityForResult(intent, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called by the player at the end of the audio; it stops and resets the controls so the next
	 * play press starts from the beginning.
	 */
	public void onCompletion(MediaPlayer mp)
	{
		stopPlayback();

		playButton.setImageResource(android.R.drawable.ic_media_play);
		seekBar.setProgress(0);
		seekBar.setEnabled(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
			case Configuration.ORIENTATION_LANDSCAPE:
				// Only when autoSave is on, the ad view is torn down and loaded again after the
				// rotation.
				if (IMApp.autoSave)
				{
					LinearLayout adFrame = (LinearLayout) findViewById(R.id.ad_frame);
					adManager.detach(adFrame);
					adManager.destroy();
					adManager = new AdHelper();
					adManager.load(this, R.id.ad_frame, "ca-app-pub-0000000000000000/0000000000");
				}
		}

		// The timer text is 32 dip in landscape and 96 dip in portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (timer != null)
			{
				timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
			}
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (timer != null)
			{
				timer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 96);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice);

		// Without a current memo there is nothing to record into, so the screen closes at once.
		if (IMApp.currentMemo == null)
		{
			finish();

			return;
		}
		setTitle(getString(R.string.app_name));

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Utils.showMessage(this, getString(R.string.sd_error));
			finish();

			return;
		}

		// The limit is 90 percent of free space, which must exceed 1 MiB and is capped at 1 GiB.
		// For example, 500 MiB free gives 450 MiB, 1 MiB free gives about 0.9 MiB and closes the
		// screen, and 2 GiB free gives 1.8 GiB, cut down to 1 GiB.
		maxFileSize = (Utils.getFreeSpace() * 90) / 100;
		if (maxFileSize <= 1 * 1024 * 1024)
		{
			Utils.showMessage(this, getString(R.string.sd_not_enough_error));
			finish();

			return;
		}
		if (maxFileSize > 1024 * 1024 * 1024)
		{
			maxFileSize = 1024 * 1024 * 1024;
		}

		String shareBasePath = FileUtils.getFolderPath(IMApp.FOLDER_NAME);
		File f = new File(shareBasePath);
		f.mkdirs();

		// Defaults the result to cancelled, so leaving without recording or renaming reports no
		// change.
		setResult(RESULT_CANCELED);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "IMMultiMemo wakelock");
		// The wake lock keeps the screen dimmed but on while this screen is in front. It is
		// released when the screen pauses and taken again when it resumes.
		if (!wakeLock.isHeld())
		{
			wakeLock.acquire();
		}

		callStateListener = new CallStateListener();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		titleEdit = (EditText) findViewById(R.id.title);
		rewindButton = (ImageButton) findViewById(R.id.btn_rew);
		forwardButton = (ImageButton) findViewById(R.id.btn_ff);
		recordButton = (ImageButton) findViewById(R.id.btn_record);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		timer = (Chronometer) findViewById(R.id.time);
		progressText = (TextView) findViewById(R.id.progress);

		Intent intent = getIntent();
		// A new memo starts with play, seek, forward and rewind off and record on; an existing
		// memo starts with record off, its title and duration loaded, and hasRecording set.
		boolean newly = intent.getBooleanExtra("newly", false);
		if (newly)
		{
			forwardButton.setEnabled(false);
			forwardButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			rewindButton.setEnabled(false);
			rewindButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			playButton.setEnabled(false);
			playButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			seekBar.setEnabled(false);
		}
		else
		{
			forwardButton.setEnabled(false);
			forwardButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			rewindButton.setEnabled(false);
			rewindButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			recordButton.setEnabled(false);
			recordButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			titleEdit.setText(IMApp.currentMemo.title);

			seekBar.setEnabled(false);
			int duration = (int) getAudioDuration();
			seekBar.setMax(duration);
			seekBar.setOnSeekBarChangeListener(this);
			// Shows 00:00 and the total length before any playback starts.
			handler.sendMessage(handler.obtainMessage(msgDuration, duration, 0));
			hasRecording = true;
		}

		forwardButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (playing)
				{
					// Jumps are 5000 ms from position, which follows the seek bar that the
					// progress loop updates each second.
					player.seekTo(position + 5000);
				}
			}
		});

		rewindButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (playing)
				{
					player.seekTo(position - 5000);
				}
			}
		});

		// The first press saves the memo and starts a take; the second press stops it, turns off
		// recording for good and switches to playback mode with the new duration.
		recordButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (!recording)
				{
					// The memo is saved and the result set to OK before recording starts; a
					// recorder that fails to start takes the result and the recording flag back.
					hasRecording = true;
					setResult(RESULT_OK);
					IMApp.currentMemo.save();
					startRecording();
					if (recording)
					{
						recordButton.setImageResource(android.R.drawable.ic_media_pause);
					}
				}
				else
				{
					stopRecording();

					recordButton.setImageResource(R.drawable.rec);
					recordButton.setEnabled(false);
					recordButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
					playButton.setEnabled(true);
					playButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
					seekBar.setOnSeekBarChangeListener(IMVoiceActivity.this);
					int duration = (int) getAudioDuration();
					seekBar.setMax(duration);
					handler.sendMessage(handler.obtainMessage(msgDuration, duration, 0));
				}
			}
		});

		// Cycles through start, pause and resume, with the icon showing the action the next press
		// will take.
		playButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (!playing)
				{
					startPlayback();
					playButton.setImageResource(android.R.drawable.ic_media_pause);
				}
				else if (!paused)
				{
					pausePlayback();
					playButton.setImageResource(android.R.drawable.ic_media_play);
				}
				else
				{
					startPlayback();
					playButton.setImageResource(android.R.drawable.ic_media_pause);
				}
			}
		});

		ImageButton voiceButton = (ImageButton) findViewById(R.id.voice);
		PackageManager pm1 = getPackageManager();
		// The speech button is enabled only when some installed activity can handle a recognition
		// intent.
		List<ResolveInfo> activities = pm1.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0)
		{
			voiceButton.setOnClickListener(this);
		}
		else
		{
			voiceButton.setEnabled(false);
		}

		if (IMApp.autoSave)
		{
			adManager.load(this, R.id.ad_frame, "ca-app-pub-0000000000000000/0000000000");
		}
	}

	@Override
	protected void onDestroy()
	{
		// onCreate may have finished early, before these were set up
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		if (telephonyManager != null)
		{
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}

		// Stopping both and then clearing the handler queue keeps a delayed progress tick from
		// touching the released player.
		stopRecording();
		stopPlayback();
		handler.removeCallbacksAndMessages(null);
		adManager.destroy();

		super.onDestroy();
	}

	/**
	 * A recorder error ends the take and moves the screen to playback mode with whatever audio was
	 * written.
	 */
	public void onError(MediaRecorder mr, int what, int extra)
	{
		Utils.showAlert(this, getString(R.string.app_name), getString(R.string.unknown_error));

		stopRecording();

		recordButton.setImageResource(R.drawable.rec);
		recordButton.setEnabled(false);
		recordButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
		playButton.setEnabled(true);
		playButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		seekBar.setOnSeekBarChangeListener(IMVoiceActivity.this);
		int duration = (int) getAudioDuration();
		seekBar.setMax(duration);
		handler.sendMessage(handler.obtainMessage(msgDuration, duration, 0));
	}

	public void onInfo(MediaRecorder mr, int what, int extra)
	{
		// Only the size limit set from maxFileSize is handled; other info codes are ignored.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
		{
			Utils.showAlert(this, getString(R.string.app_name), getString(R.string.sd_not_enough_error));

			stopRecording();

			recordButton.setImageResource(R.drawable.rec);
			recordButton.setEnabled(false);
			recordButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
			playButton.setEnabled(true);
			playButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			seekBar.setOnSeekBarChangeListener(IMVoiceActivity.this);
			int duration = (int) getAudioDuration();
			seekBar.setMax(duration);
			handler.sendMessage(handler.obtainMessage(msgDuration, duration, 0));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (IMApp.currentMemo != null)
			{
				// Saves the title before default Back handling closes the screen.
				saveTitle();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// 1: update playback progress, 2: show total duration, 3: stop recording or playback
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					if (playing)
					{
						// This local position shadows the field; the field is still updated
						// because setProgress below triggers onProgressChanged.
						int position = player.getCurrentPosition();
						int duration = player.getDuration();

						seekBar.setProgress(position);

						int positionSec, durationSec;
						int positionMin, durationMin;
						int positionHour, durationHour;
						// Milliseconds are split into hours, minutes and seconds; hours show only
						// when above zero. For example, 3725000 ms gives 1:02:05 and 75000 ms
						// gives 01:15.
						positionSec = (position / 1000) % 60;
						positionMin = ((position / 1000) / 60) % 60;
						durationSec = (duration / 1000) % 60;
						durationMin = ((duration / 1000) / 60) % 60;
						positionHour = (((position / 1000) / 60) / 60) % 24;
						durationHour = (((duration / 1000) / 60) / 60) % 24;
						String progress;
						if (positionHour > 0)
						{
							progress = String.format("%d:%02d:%02d", positionHour, positionMin, positionSec);
						}
						else
						{
							progress = String.format("%02d:%02d", positionMin, positionSec);
						}
						if (durationHour > 0)
						{
							progress += String.format(" / %d:%02d:%02d", durationHour, durationMin, durationSec);
						}
						else
						{
							progress += String.format(" / %02d:%02d", durationMin, durationSec);
						}

						progressText.setText(progress);

						Message newMsg = handler.obtainMessage(1);
						// Reschedules this tick one second later, which keeps the loop running
						// until playing becomes false or pausePlayback removes it.
						sendMessageDelayed(newMsg, 1000);
					}
					break;

				case msgStop:
					// A stop during a take ends it and switches to playback mode, while a stop
					// during playback only ends playback.
					if (recording)
					{
						stopRecording();

						recordButton.setImageResource(R.drawable.rec);
						recordButton.setEnabled(false);
						recordButton.setColorFilter(0xB0000000, PorterDuff.Mode.SRC_ATOP);
						playButton.setEnabled(true);
						playButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
						seekBar.setOnSeekBarChangeListener(IMVoiceActivity.this);
						int duration = (int) getAudioDuration();
						seekBar.setMax(duration);
						seekBar.setProgress(0);
						handler.sendMessage(handler.obtainMessage(msgDuration, duration, 0));
					}
					else if (hasRecording && playing)
					{
						stopPlayback();

						playButton.setImageResource(android.R.drawable.ic_media_play);
						seekBar.setProgress(0);
						seekBar.setEnabled(false);
					}
					break;

				case msgDuration:
					// arg1 carries the duration in milliseconds from getAudioDuration; the elapsed
					// part always shows 00:00.
					int duration = msg.arg1;
					int seconds = (duration / 1000) % 60;
					int minutes = ((duration / 1000) / 60) % 60;
					int hours = (((duration / 1000) / 60) / 60) % 24;

					String progress = String.format("%02d:%02d", 0, 0);
					if (hours > 0)
					{
						progress += String.format(" / %d:%02d:%02d", hours, minutes, seconds);
					}
					else
					{
						progress += String.format(" / %02d:%02d", minutes, seconds);
					}

					progressText.setText(progress);
					break;
			}
		}
	};

	@Override
	protected void onPause()
	{
		// The stop runs through the handler queue, so it happens after onPause returns rather than
		// inside it.
		Message msg = handler.obtainMessage(msgStop);
		handler.sendMessage(msg);

		IMApp.saveCurrentMemo(this);

		// Releasing here lets the screen sleep while another screen is in front; onResume takes
		// the lock again.
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (wakeLock != null && !wakeLock.isHeld())
		{
			wakeLock.acquire();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * The position field follows every progress change, whether from the user or from the progress
	 * loop, but the player seeks only on user drags while playing.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		position = progress;
		if (fromUser)
		{
			if (playing)
			{
				player.seekTo(progress);
			}
		}
	}

	/**
	 * Seeking is done in onProgressChanged, so the touch start and stop callbacks need no work.
	 */
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}
}
