/*
 * Runs the main screen of a student app on an MVI presenter. Clicks become MainAction objects sent
 * to a MainPresenter, and the MainViewState values that come back are drawn by render(). Login
 * state is the "sinfo" cookie in the shared HTTP cookie store. Pages open in PopupActivity by
 * relative path, and their results come back under one of two request codes. On creation it picks
 * the web and API hosts from the debug flag, registers a Firebase push token with the server,
 * checks for app updates and relays launch or new intents as broadcasts limited to this package.
 * It also opens finished downloads and handles a double back press that ends in a review prompt.
 */
package com.veltetor.student.main.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltetor.student.R;
import com.veltetor.student.activity.PictureActivity;
import com.veltetor.student.activity.PopupActivity;
import com.veltetor.student.activity.TextViewerActivity;
import com.veltetor.student.base.BasePresenterActivity;
import com.veltetor.student.util.ClickThrottle;
import com.veltetor.student.base.util.ColorUtils;
import com.veltetor.student.util.LocaleUtils;
import com.veltetor.student.util.ResourceUtils;
import com.veltetor.student.util.ScrollUtils;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.AppRateManager;
import com.veltetor.student.common.CrashTimestampHandler;
import com.veltetor.student.common.MessageBuilder;
import com.veltetor.student.common.ViewCleaner;
import com.veltetor.student.common.VersionChecker;
import com.veltetor.student.databinding.AlarmSettingsBinding;
import com.veltetor.student.databinding.ItemSwitchBinding;
import com.veltetor.student.databinding.MainLayoutBinding;
import com.veltetor.student.databinding.MenuItemBaseBinding;
import com.veltetor.student.main.data.DelegatingSettingsGateway;
import com.veltetor.student.main.datasource.AddStudentIdException;
import com.veltetor.student.main.datasource.RemoteSettingsDataSource;
import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.AlarmTime;
import com.veltetor.student.main.domain.repository.RepositoryProxy;
import com.veltetor.student.main.main.adapter.MainMenuAdapter;
import com.veltetor.student.main.presentation.MainPresenter;
import com.veltetor.student.main.presentation.MainView;
import com.veltetor.student.main.presentation.action.MainAction;
import com.veltetor.student.main.presentation.action.MainActionAlarmSettings;
import com.veltetor.student.main.presentation.action.MainActionAlarmSettingsChanged;
import com.veltetor.student.main.presentation.action.MainActionLogout;
import com.veltetor.student.main.presentation.action.MainActionOpenSourceLicense;
import com.veltetor.student.main.presentation.action.MainActionRefresh;
import com.veltetor.student.main.presentation.change.MainChange;
import com.veltetor.student.main.presentation.middleware.MainMenuMiddleware;
import com.veltetor.student.main.presentation.middleware.MainMiddleware;
import com.veltetor.student.main.presentation.viewstate.MainViewState;
import com.veltetor.student.model.MessageInfo;
import com.veltetor.student.request.CookieStoreHolder;
import com.veltetor.student.request.HttpHelper;
import com.veltetor.student.request.PushTokenRequest;
import com.veltetor.student.request.RequestCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pridalio.android.toastappbase.log.BaseLog;
import com.pridalio.mvi.middleware.Middleware;
import com.pridalio.mvi.presenter.Presenter;
import com.pridalio.mvi.presenter.ViewRenderer;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import com.google.common.io.CharStreams;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity is the renderer for MainPresenter, and it is also passed to MainMenuAdapter,
 * MainMenuMiddleware and the presenter when they are built, so each of them reaches it through
 * these interfaces.
 */
public class MainActivity extends BasePresenterActivity<MainLayoutBinding, MainPresenter> implements MainListener, MainView, ViewRenderer<MainViewState> {

	/**
	 * Set to this activity in onCreate, but only after the running-task check. openPopup,
	 * checkForcedUpdate, installCrashHandler, promptInstallViewer and showReviewPrompt all read
	 * it, so none of them may run before that assignment.
	 */
	private Context context;

	private MainMenuAdapter adapter;

	/**
	 * Exit hint shown by a back press. checkAppVersion builds it only when checkForcedUpdate
	 * returns true.
	 */
	private Toast closeToast;
	/**
	 * Time in ms of the last hint. It starts at 0, so the first back press always passes the 2000
	 * ms test and shows the hint.
	 */
	private long closeToastShownAt;
	/**
	 * Looked up on first use in openDownloadedFile and kept for later calls.
	 */
	private DownloadManager downloadManager;

	NotificationManager notificationManager;
	ArrayList<Long> downloadIds;

	/**
	 * Chosen in onCreate from the debug flag, together with hostName.
	 */
	private String baseUrl;
	/**
	 * Holds AppConstants.isDebugEnabled(). It also goes to VersionChecker and to each
	 * PushTokenRequest, so all of them follow the same build mode.
	 */
	private boolean secureConnection;

	/// GCM INFO
	private boolean registrationDone = false;
	/**
	 * Result of checkPlayServices in onCreate. shouldRegister also requires it before a token is
	 * sent.
	 */
	private boolean playServicesAvailable = false;
	/**
	 * Built on the first startDownload that passes shouldRegister, then reused with whatever token
	 * is current.
	 */
	private PushTokenRequest downloader;
	/**
	 * Token read back through getRegistrationId. It is empty when none is stored or when the
	 * stored one belongs to a different app version code.
	 */
	private String registrationId;
	/**
	 * API host with its scheme removed: onCreate keeps everything after the first "://".
	 */
	private String hostName;
	//////////////

	private final Handler handler = new Handler();

	private String pendingMessage = "";
	/**
	 * Last language applied by applyLanguage. It starts empty, so the first non-empty "lang"
	 * cookie counts as a change.
	 */
	private String language = "";

	/**
	 * Both receivers hold this activity. viewReceiver is registered from onCreate to onDestroy,
	 * and downloadReceiver from onStart to onStop.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
	private BroadcastReceiver viewReceiver = new LinkReceiver(this);
	/**
	 * Handed to each PushTokenRequest created in startDownload.
	 */
	private RequestCallback downloadListener = new NoOpCallback(this);

	@Override
	protected void bindData(MainLayoutBinding binding) {

		setupViews(binding);
	}

	@Override
	protected MainLayoutBinding createBinding() {

		return inflateLayout();
	}

	/**
	 * Delegates to createPresenter, so overriding createPresenter changes the presenter handed
	 * back here.
	 */
	protected Presenter providePresenter() {

		return createPresenter();
	}

	protected MainPresenter createPresenter() {

		// The presenter gets this activity as its view and the middleware list built by
		// createPresentationHandlers.
		return new MainPresenter(this, createPresentationHandlers());
	}

	protected MainLayoutBinding inflateLayout() {

		return MainLayoutBinding.inflate(getLayoutInflater());
	}

	protected void setupViews(MainLayoutBinding binding) {

		// The recycler view comes first so the adapter exists before any state is rendered. The
		// menu and the alarm panel are only wired to listeners and labels.
		setupRecyclerView();
		setupMenuListeners();
		setupClickListeners();
	}

	/**
	 * Builds the list in a fixed order: MainMenuMiddleware first, then MainMiddleware.
	 * MainMiddleware reaches settings through RepositoryProxy, DelegatingSettingsGateway and
	 * RemoteSettingsDataSource, each wrapping the next.
	 */
	private List<Middleware<MainAction, MainChange, MainViewState>> createPresentationHandlers() {

		List<Middleware<MainAction, MainChange, MainViewState>> handlers = new ArrayList<>();

		handlers.add(new MainMenuMiddleware(this));
		handlers.add(new MainMiddleware(new RepositoryProxy(new DelegatingSettingsGateway(new RemoteSettingsDataSource(this)))));

		return handlers;
	}

	private void setupRecyclerView() {

		this.adapter = new MainMenuAdapter(this, MainActivity.this);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.setAdapter(this.adapter);
		// The disposable that ties recycler scrolling to topShadow visibility goes to
		// addDisposable along with the activity's other subscriptions.
		addDisposable(ScrollUtils.bindScrollVisibility(binding.recyclerView, binding.topShadow, null));
	}

	@Override
	public void handleAction(MainAction action) {

		// Actions that arrive while no presenter is set are dropped silently.
		if (presenter == null) {
			return;
		}
		presenter.dispatch(action);
	}

	@Override
	public void render(MainViewState state) {

		// The loading overlay is set from every state before the type switch, so ERROR and
		// unhandled types still update it. onBackPressed ignores back while it is shown.
		this.binding.loadingLayout.setVisibility(state.isShowLoading() ? View.VISIBLE : View.GONE);

		// SHOW_ALARM_SETTINGS opens the panel and binds it. UPDATE_ALARM_SETTINGS only rebinds, so
		// a panel the user has closed stays closed. LOGOUT removes the login cookie.
		switch (state.getType()) {
			case REFRESHED:
				showUserName(state.getName());
				adapter.submitList(state.getItemList());
				break;
			case LOGOUT:
				onLogout();
				break;
			case SHOW_ALARM_SETTINGS:
				showAlarmPanel(state.getAlarmSettings());
				break;
			case UPDATE_ALARM_SETTINGS:
				bindAlarmPanel(state.getAlarmSettings());
				break;
			case ERROR:
				showError(state.getThrowable());
				break;
			default:
				break;
		}
	}

	@Override
	protected void initViews() {
	}

	private void setupClickListeners() {

		AlarmSettingsBinding alarmPanel = binding.alarmSettingsLayout;

		alarmPanel.rootContainer.setOnClickListener(this::onAlarmCardClick);
		alarmPanel.closeBtn.setOnClickListener(this::onAlarmCloseClick);

		// Rows are labelled by position, not by binding name: repeatItem carries the sound switch,
		// weekendItem vibrate, endTimeItem the no-alarm-time switch and startTimeItem weekend
		// muting. bindAlarmPanel keeps the same mapping.
		alarmPanel.alarmSwitchItem.menuNameTv.setText(R.string.alarm);
		alarmPanel.repeatItem.menuNameTv.setText(R.string.sound);
		alarmPanel.weekendItem.menuNameTv.setText(R.string.vibrate);
		alarmPanel.endTimeItem.menuNameTv.setText(R.string.no_alarm_time);
		alarmPanel.startTimeItem.menuNameTv.setText(R.string.no_alarm_weekend);
	}

	/**
	 * A tap on the panel's root container closes it just as the close button does. Both are
	 * throttled by ClickThrottle.
	 */
	private void onAlarmCardClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideAlarmPanel();
	}

	private void onAlarmCloseClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideAlarmPanel();
	}

	private void showAlarmPanel(AlarmSettings alarmSettings) {

		binding.alarmSettingsLayout.getRoot().setVisibility(View.VISIBLE);
		bindAlarmPanel(alarmSettings);
	}

	private void hideAlarmPanel() {

		binding.alarmSettingsLayout.getRoot().setVisibility(View.GONE);
	}

	/**
	 * Each listener here captures the alarmSettings passed in, and each toggle builds the next
	 * state from that copy. This is why UPDATE_ALARM_SETTINGS must rebind. For example, with the
	 * alarm on, a click dispatches off. After the rebind the listeners hold off, so the next click
	 * dispatches on. Without the rebind it would dispatch off again.
	 */
	private void bindAlarmPanel(AlarmSettings alarmSettings) {

		AlarmSettingsBinding alarmPanel = binding.alarmSettingsLayout;

		setSwitchState(alarmPanel.alarmSwitchItem, alarmSettings.isAlarmOn());
		alarmPanel.alarmSwitchItem.switchContainer.setOnClickListener(view -> onAlarmEnabledClick(alarmSettings, view));

		// The disable mask covers the other rows only while the alarm is off.
		alarmPanel.disableMask.setVisibility(alarmSettings.isAlarmOn() ? View.GONE : View.VISIBLE);

		setSwitchState(alarmPanel.repeatItem, alarmSettings.isSoundOn());
		alarmPanel.repeatItem.switchContainer.setOnClickListener(view -> onAlarmSoundClick(alarmSettings, view));

		setSwitchState(alarmPanel.weekendItem, alarmSettings.isVibrateOn());
		alarmPanel.weekendItem.switchContainer.setOnClickListener(view -> onAlarmVibrateClick(alarmSettings, view));

		setSwitchState(alarmPanel.endTimeItem, alarmSettings.isNoAlarmTimeOn());
		alarmPanel.endTimeItem.switchContainer.setOnClickListener(view -> onAlarmTimeClick(alarmSettings, view));

		// The start and end time rows appear only while the no-alarm-time switch is on. Each time
		// is formatted through no_alarm_time_format with hour, then minute.
		alarmPanel.noAlarmTimeSettingsContainer.setVisibility(alarmSettings.isNoAlarmTimeOn() ? View.VISIBLE : View.GONE);
		alarmPanel.noAlarmStartTime.setText(
				ResourceUtils.getString(R.string.no_alarm_time_format,
						alarmSettings.getNoAlarmStartTime().getHour(),
						alarmSettings.getNoAlarmStartTime().getMinute())
		);
		alarmPanel.noAlarmStartTimeBtn.setOnClickListener(view -> onStartTimeClick(alarmSettings, view));

		alarmPanel.noAlarmEndTime.setText(
				ResourceUtils.getString(R.string.no_alarm_time_format,
						alarmSettings.getNoAlarmEndTime().getHour(),
						alarmSettings.getNoAlarmEndTime().getMinute())
		);
		alarmPanel.noAlarmEndTimeBtn.setOnClickListener(view -> onEndTimeClick(alarmSettings, view));

		setSwitchState(alarmPanel.startTimeItem, alarmSettings.isMuteOnWeekend());
		alarmPanel.startTimeItem.switchContainer.setOnClickListener(
				view -> onWeekendToggleClick(alarmSettings, view)
		);

		// The weekend explanation is visible only while weekend muting is on.
		alarmPanel.noAlarmWeekendExplain.setVisibility(
				alarmSettings.isMuteOnWeekend() ? View.VISIBLE : View.GONE
		);
	}

	/**
	 * Each toggle handler below follows one pattern: skip throttled clicks, copy the captured
	 * settings with one flag inverted, and dispatch MainActionAlarmSettingsChanged. The panel
	 * itself is not touched here; it changes when a later state is rendered.
	 */
	private void onAlarmEnabledClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setAlarmOn(!alarmSettings.isAlarmOn())
										.build())
						.build());
	}

	private void onAlarmSoundClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setSoundOn(!alarmSettings.isSoundOn())
										.build())
						.build());
	}

	private void onAlarmVibrateClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setVibrateOn(!alarmSettings.isVibrateOn())
										.build())
						.build());
	}

	private void onAlarmTimeClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setNoAlarmTimeOn(!alarmSettings.isNoAlarmTimeOn())
										.build())
						.build());
	}

	private void onStartTimeClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		// The picker opens preset to the current start time. Its result reaches onStartTimeSet
		// together with the same captured settings.
		showTimePicker(
				alarmSettings.getNoAlarmStartTime(),
				(timePickerDialog, hour, minute, second) ->
						onStartTimeSet(alarmSettings, timePickerDialog, hour, minute, second)
		);
	}

	/**
	 * The dialog and the seconds are ignored. Only hour and minute form a new AlarmTime that
	 * replaces the start time, and the other fields are kept.
	 */
	private void onStartTimeSet(AlarmSettings alarmSettings, TimePickerDialog timePickerDialog, int hour, int minute, int second) {

		AlarmTime time = AlarmTime.builder()
				.setHour(hour)
				.setMinute(minute)
				.build();

		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setNoAlarmStartTime(time)
										.build())
						.build());
	}

	private void onEndTimeClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		showTimePicker(
				alarmSettings.getNoAlarmEndTime(),
				(timePickerDialog, hour, minute, second) ->
						onEndTimeSet(alarmSettings, timePickerDialog, hour, minute, second)
		);
	}

	/**
	 * Same as onStartTimeSet, but the new AlarmTime replaces the end time.
	 */
	private void onEndTimeSet(AlarmSettings alarmSettings, TimePickerDialog timePickerDialog, int hour, int minute, int second) {

		AlarmTime time = AlarmTime.builder()
				.setHour(hour)
				.setMinute(minute)
				.build();

		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setNoAlarmEndTime(time)
										.build())
						.build());
	}

	private void onWeekendToggleClick(AlarmSettings alarmSettings, View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		handleAction(
				MainActionAlarmSettingsChanged.builder()
						.setAlarmSettings(
								alarmSettings.toBuilder()
										.setMuteOnWeekend(!alarmSettings.isMuteOnWeekend())
										.build())
						.build());
	}

	/**
	 * The picker is in 12-hour mode because the last argument is false. setTimeInterval(1, 30, 60)
	 * steps hours by 1, minutes by 30 and seconds by 60, so only :00 and :30 can be picked. For
	 * example, 7:00 and 7:30 are selectable but 7:15 is not. It is shown as a fragment tagged
	 * "TIME_PICKER".
	 */
	private void showTimePicker(AlarmTime alarmTime, TimePickerDialog.OnTimeSetListener callback) {

		TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
				callback,
				alarmTime.getHour(),
				alarmTime.getMinute(),
				false
		);

		timePickerDialog.setAccentColor(ColorUtils.getColor(R.color.yellow1));
		timePickerDialog.setTimeInterval(1, 30, 60);
		timePickerDialog.show(getSupportFragmentManager(), "TIME_PICKER");
	}

	/**
	 * The label and both images must agree: on shows turn_on and switchOn, off shows turn_off and
	 * switchOff.
	 */
	private void setSwitchState(ItemSwitchBinding binding, boolean isOn) {

		binding.onOffTv.setText(isOn ? R.string.turn_on : R.string.turn_off);
		binding.switchOn.setVisibility(isOn ? View.VISIBLE : View.GONE);
		binding.switchOff.setVisibility(isOn ? View.GONE : View.VISIBLE);
	}

	/**
	 * Passes false, so intents delivered to the running activity skip the launcher check and can
	 * trigger a broadcast.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Applies the "lang" cookie's locale before super.onCreate. The return value isn't needed
		// here; the call also records the language that loadMainData later compares against.
		applyLanguage();

		// init http helper: the list request that super.onCreate sends needs the cookies.
		HttpHelper.configure(this);

		super.onCreate(savedInstanceState);
		downloadIds = new ArrayList<>();

		// 이미 실행중인 화면은 launch 하지 않고 back 키 처리
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for every task the system will report. If one is rooted at this class and holds
		// more than one activity, this instance finishes at once. onCreate then returns before the
		// context, receiver and push setup below. Exceptions from the scan are ignored and startup
		// continues.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		try {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.baseActivity.getClassName().equals(getClass().getName()) && task.numActivities > 1) {
					finish();
					return;
				}
			}
		} catch (Exception e) {
			// nothing.
		}

		// Must come before installCrashHandler, which hands this.context to CrashTimestampHandler.
		this.context = this;

		// crash listener
		installCrashHandler();

		// base url

		this.secureConnection = AppConstants.isDebugEnabled();

		// Debug builds use the dev web and API URLs, and other builds use the release ones.
		if (secureConnection) {
			baseUrl = AppConstants.devAppWebUrl;
			hostName = AppConstants.devApiBaseUrl;
		} else {
			baseUrl = AppConstants.appWebUrl;
			hostName = AppConstants.apiBaseUrl;
		}

        this.hostName = hostName.substring(hostName.indexOf("://") + 3);

		// check play service
		this.playServicesAvailable = checkPlayServices();

		// Token registration runs only when Play services are available. When they are not,
		// checkPlayServices may already have shown a resolution dialog.
		if (playServicesAvailable) {
			// 푸시 발송을 위한 device 정보
			this.registerPushToken();
		}

		// These three actions are exactly the ones handleIntent broadcasts.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.veltetor.student.action.VIEW_THANKS_PAGE");
		intentFilter.addAction("com.veltetor.student.action.VIEW_MESSAGE_MENU");
		intentFilter.addAction("com.veltetor.student.action.VIEW");

		// Registered as PopupActivity registers it: the build's androidx.core has no
		// ContextCompat.registerReceiver with export flags; the app sends these actions to its own
		// package. It must be registered before handleIntent below, which may send to it.
		registerReceiver(viewReceiver, intentFilter);

		// 진입 인텐트 확인
		Intent intent = getIntent(); // 외부 링크 intent 처리
		// The true argument means a relay happens here only for a MAIN/LAUNCHER intent.
		this.handleIntent(intent, true);

		// Runs last. It may show update dialogs, and it opens the login popup when the "sinfo"
		// cookie is missing.
		checkAppVersion();
	}

	/**
	 * Reads three boolean flags and the "link" extra, with a missing link becoming "". It then
	 * sends at most one broadcast limited to this package. A data URI whose host is "page" and
	 * that carries a "url" query parameter overrides the link and forces the view flag. For
	 * example, host page with url=/notice/5 broadcasts VIEW with link "/notice/5" whatever the
	 * extras say. Priority is view, then message menu, then thanks page. If none is set, nothing
	 * is sent.
	 */
	private void handleIntent(Intent intent, boolean checkIntentType) {
		boolean viewThanksPage = intent.getBooleanExtra("view_thanks_page", false);
		boolean viewMessageMenu = intent.getBooleanExtra("view_message_menu", false);
		boolean view = intent.getBooleanExtra("view", false);
		String url = intent.getStringExtra("link");

		if (url == null) {
			url = "";
		}

		// data 의 host 가 page 이면 url 파라미터를 링크로 사용한다.
		Uri uri = intent.getData();
		if (uri != null && "page".equals(uri.getHost())) {
			String uriUrl = uri.getQueryParameter("url");
			if (uriUrl != null) {
				url = uriUrl;
				view = true;
			}
		}

		// The check comes after the link is parsed. A non-launcher intent at start therefore sends
		// nothing at all.
		if (checkIntentType) {
			// 푸시나 안내창이 아닌 launch intent 로 main activity 가 실행되었을 때만 처리하도록 한다
			if (!isLauncherIntent(intent)) {
				return;
			}
		}

		if (view) {
			Intent viewIntent = new Intent("com.veltetor.student.action.VIEW");
			viewIntent.setPackage(getPackageName());
			viewIntent.putExtra("view", true);
			viewIntent.putExtra("link", url);
			this.sendBroadcast(viewIntent);
		} else if (viewMessageMenu) {
			Intent viewIntent = new Intent("com.veltetor.student.action.VIEW_MESSAGE_MENU");
			viewIntent.setPackage(getPackageName());
			viewIntent.putExtra("view_message_menu", true);
			viewIntent.putExtra("link", url);
			this.sendBroadcast(viewIntent);
		} else if (viewThanksPage) {
			Intent viewIntent = new Intent("com.veltetor.student.action.VIEW_THANKS_PAGE");
			viewIntent.setPackage(getPackageName());
			viewIntent.putExtra("view_thanks_page", true);
			viewIntent.putExtra("link", url);
			this.sendBroadcast(viewIntent);
		}
	}

	/**
	 * Both parts must hold: category LAUNCHER and action MAIN. A null action gives false.
	 */
	private boolean isLauncherIntent(Intent intent) {
		String action = intent.getAction();
		return intent.hasCategory("android.intent.category.LAUNCHER")
				&& action != null && action.equals("android.intent.action.MAIN");
	}


	/**
	 * Shows the bundled license.txt asset in TextViewerActivity under the open_source_license
	 * title. If reading fails, the viewer gets an empty string.
	 */
	@Override
	public void close() {

		String title = ResourceUtils.getString(R.string.open_source_license);
		String content = readLicenseText();
		TextViewerActivity.open(this, title, content);
	}

	private String readLicenseText() {

		String content = "";
		// Try-with-resources closes the asset stream. The whole file is read as one string,
		// decoded with the platform default charset.
		try (InputStream is = getAssets().open("license.txt")) {
			content = CharStreams.toString(new InputStreamReader(is));
		} catch (IOException e) {
			BaseLog.e(e);
		}
		return content;
	}

	@Override
	public void showStudentMenu(String id) {

		// Starts PictureActivity with no extras.
		Intent i = new Intent(this, PictureActivity.class);
		startActivity(i);
	}

	@Override
	public void showMessage(String lectureId) {

		// Example: lectureId "12" opens the internal page "/lecture/board/12/student/lecture".
		String url = "/lecture/board/" + lectureId + "/student/lecture";
		openPage(url, false);
	}

	/**
	 * Each navigate method builds a relative path from the id and opens it as an internal page.
	 * For example, navigateToAvatar(7) opens "/avatar/7/?index". All of them return through
	 * request code 48281.
	 */
	@Override
	public void navigateToHome(long id) {
		String url = "/message/" + id;
		openPage(url, false);
	}

	@Override
	public void navigateToAvatar(long id) {
		String url = "/avatar/" + id + "/?index";
		openPage(url, false);
	}

	@Override
	public void navigateToBoard(long id) {
		String url = "/board/" + id + "/?index";
		openPage(url, false);
	}

	@Override
	public void navigateToEachOther(long id) {

		String url = "/wowtogether/" + id + "/?index";
		openPage(url, false);
	}

	@Override
	public void navigateToMessage(long id) {

		String url = "/thanks/" + id;
		openPage(url, false);
	}

	@Override
	public void navigateToCamera(long id) {
		String url = "/score/" + id;
		openPage(url, false);
	}

	@Override
	public void navigateToScore(long id) {
		String url = "/score/" + id;
		openPage(url, false);
	}

	// [S] 메뉴
	private void setupMenuListeners() {

		// The title button shows the menu container. The backdrop and the container both hide it
		// again.
		binding.titleMenuButton.setOnClickListener(this::onMenuButtonClick);

		binding.menuLayout.menuBackdrop.setOnClickListener(this::onMenuBackdropClick);
		binding.menuLayout.menuContainer.setOnClickListener(this::onMenuCloseClick);

		setupMenuItems();
	}

	private void onMenuButtonClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		binding.menuLayout.menuContainer.setVisibility(View.VISIBLE);
	}

	private void onMenuBackdropClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
	}

	private void onMenuCloseClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
	}

	/**
	 * Each item gets its icon and label through setMenuItem, then its click handler. Every handler
	 * hides the menu before it acts.
	 */
	private void setupMenuItems() {

		setMenuItem(binding.menuLayout.settingsItem, R.drawable.main_menu_settings, R.string.settings);
		binding.menuLayout.settingsItem.getRoot().setOnClickListener(this::onSettingsClick);

		setMenuItem(binding.menuLayout.alarmItem, R.drawable.main_menu_alarm, R.string.alarm);
		binding.menuLayout.alarmItem.getRoot().setOnClickListener(this::onAlarmMenuClick);

		setMenuItem(binding.menuLayout.openSourceItem, R.drawable.main_menu_open_source, R.string.open_source_license);
		binding.menuLayout.openSourceItem.getRoot().setOnClickListener(this::onLicenseClick);

		setMenuItem(binding.menuLayout.refreshItem, R.drawable.main_menu_refresh, R.string.refresh);
		binding.menuLayout.refreshItem.getRoot().setOnClickListener(this::onRefreshClick);

		setMenuItem(binding.menuLayout.logoutItem, R.drawable.main_menu_logout, R.string.logout);
		binding.menuLayout.logoutItem.getRoot().setOnClickListener(this::onLogoutClick);
	}

	private void onSettingsClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
		// Opens as an internal page, so returning from it reloads the main data through
		// onActivityResult.
		openPage("/setup", false);
	}

	private void onAlarmMenuClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
		// The panel opens only when the resulting SHOW_ALARM_SETTINGS state is rendered.
		handleAction(MainActionAlarmSettings.builder().build());
	}

	private void onLicenseClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
		handleAction(MainActionOpenSourceLicense.builder().build());
	}

	private void onRefreshClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
		handleAction(MainActionRefresh.builder().build());
	}

	private void onLogoutClick(View view) {

		if (ClickThrottle.isRapidClick()) {
			return;
		}
		hideMenu();
		handleAction(MainActionLogout.builder().build());
	}

	private void hideMenu() {
		binding.menuLayout.menuContainer.setVisibility(View.GONE);
	}

	/**
	 * The binding parameter hides the activity's field of the same name. Inside this method it
	 * means the menu item.
	 */
	private void setMenuItem(MenuItemBaseBinding binding, int icon, int text) {

		binding.menuIcon.setImageResource(icon);
		binding.menuText.setText(text);
	}
	// [E] 메뉴

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Both request codes below come from openPopup. Any other code is ignored here.
		super.onActivityResult(requestCode, resultCode, intent);

		// 팝업 페이지에서 돌아온 경우
		if (requestCode == 48281) {
			// Code 48281 is what openPopup uses for ordinary pages. If no "sinfo" cookie remains,
			// the activity finishes; otherwise the data reloads.
			if (!hasStudentInfo()) {
				// 로그인 정보가 없으면 close
				finish();
				return;
			}
			loadMainData();
		} else if (requestCode == 13143) {
			// 로그인 화면에서 돌아온 경우 (로그인 정보가 없으면 종료)
			if (!hasStudentInfo()) {
				finish();
				return;
			}

			// Code 13143 marks the login popup. Once the cookie exists, the token is fetched
			// again, so shouldRegister, which needs the cookie, can now pass. The data then
			// reloads.
			registerPushToken();
			loadMainData();
		}
	}

	/**
	 * Only AddStudentIdException gets a specific message. Any other throwable, and any unlisted
	 * error type, falls back to ERROR_SERVICE, shown as a long toast.
	 */
	private void showError(Throwable throwable) {

		AddStudentIdException exception = null;
		if (throwable instanceof AddStudentIdException) {
			exception = (AddStudentIdException) throwable;
		}

		int message = R.string.ERROR_SERVICE;
		if (exception != null) {
			switch (exception.getErrorType()) {
				case NOT_EXIST_CODE:
					message = R.string.not_exist_student_code;
					break;
				case ALREADY_USED_CODE:
					message = R.string.already_used_student_code;
					break;
				case ALREADY_CONNECTED_CLASS:
					message = R.string.cannot_regist_student_in_same_class;
					break;
				default:
					break;
			}
		}

		showToast(getString(message), false);
	}

	/**
	 * Rebinds the layout through bindLayout only when applyLanguage reports a new language, so the
	 * new locale's strings appear. It always dispatches a refresh afterwards.
	 */
	private void loadMainData() {

		if (applyLanguage()) {
			bindLayout();
		}

		handleAction(MainActionRefresh.builder().build());
	}

	private void showUserName(String name) {

		// If ResourceUtils.isNotEmpty rejects the name, the title is cleared instead of showing
		// the format with an empty name.
		if (ResourceUtils.isNotEmpty(name)) {
			binding.titleText.setText(ResourceUtils.getString(R.string.main_title_name, name));
		} else {
			binding.titleText.setText("");
		}
	}

	private void registerPushToken() {

		// Asynchronous: the result arrives later in onTokenReceived.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(this::onTokenReceived);
	}

	/**
	 * On success, stores the token with the current version code and uses the instance id as the
	 * analytics user id. On failure it still goes on with any token stored earlier. The immediate
	 * read-back works because SharedPreferences.apply updates the in-memory values at once.
	 * startDownload then decides whether anything is sent.
	 */
	private void onTokenReceived(Task<InstanceIdResult> task) {
		if (task.isSuccessful() && task.getResult() != null) {
			// user info 등록
			this.storeRegistrationId(getApplicationContext(), task.getResult().getToken());
			this.logUserId(task.getResult().getId());
		}

		this.registrationId = this.getRegistrationId(this);
		this.startDownload();
	}

	/**
	 * The argument is the Firebase instance id from onTokenReceived. The same value becomes the
	 * user id in both Analytics and Crashlytics.
	 */
	private void logUserId(String accessToken) {
		// Firebase Analytics
		FirebaseAnalytics.getInstance(this).setUserId(accessToken);
		// Crashlytics
		FirebaseCrashlytics.getInstance().setUserId(accessToken);
	}


	/**
	 * All four conditions must hold. For example, a logged-out user with a valid token gets false,
	 * and nothing is sent.
	 */
	private boolean shouldRegister() {
		return this.hasStudentInfo() && playServicesAvailable && !registrationDone
				&& this.registrationId != null && !this.registrationId.isEmpty();
	}

	private boolean hasStudentInfo() {

		// Logged in means a non-empty "sinfo" cookie in the shared cookie store.
		String sid = this.getCookieValue("sinfo");
		return ResourceUtils.isNotEmpty(sid);
	}

	private void onLogout() {

		// The cookie is removed first, then checked again. The login popup opens only if no
		// "sinfo" cookie remains.
		this.removeCookie("sinfo");

		if (!hasStudentInfo()) {
			openLoginPage();
		}
	}

	/**
	 * Returns null for an empty name or no match. Cookie names are trimmed before comparing, so a
	 * cookie named " sinfo" matches "sinfo". The first match wins.
	 */
	private String getCookieValue(String name) {

		if (ResourceUtils.isEmpty(name)) {
			return null;
		}

		List<Cookie> cookies = CookieStoreHolder.getCookieStore().getCookies();

		if (cookies != null && !cookies.isEmpty()) {
			Cookie cookie;
			for (int i = 0; i < cookies.size(); i++) {
				cookie = cookies.get(i);
				if (cookie.getName() != null && name.equals(cookie.getName().trim())) {
					return cookie.getValue();
				}
			}
		}

		return null;
	}

	/**
	 * Unlike getCookieValue, this deletes every cookie whose trimmed name matches, not just the
	 * first one.
	 */
	private void removeCookie(String name) {
		if (ResourceUtils.isEmpty(name)) {
			return;
		}

		List<Cookie> cookies = CookieStoreHolder.getCookieStore().getCookies();

		if (cookies != null && !cookies.isEmpty()) {
			Cookie cookie;
			for (int i = 0; i < cookies.size(); i++) {
				cookie = cookies.get(i);
				if (cookie.getName() != null && name.equals(cookie.getName().trim())) {
					CookieStoreHolder.getCookieStore().deleteCookie(cookie);
				}
			}
		}
	}

	/**
	 * Sends the token only when shouldRegister passes. The request object is built once with
	 * downloadListener and secureConnection, then given the current token on each call.
	 */
	private void startDownload() {

		if (!this.shouldRegister()) {
			return;
		}

		if (this.downloader == null) {
			this.downloader = new PushTokenRequest(getApplicationContext(), this.downloadListener, this.secureConnection);
		}

		this.downloader.setToken(registrationId);

		this.downloader.executeDefault();
	}

	private void checkAppVersion() {

		// The close toast exists only when checkForcedUpdate returns true, that is, when no
		// mandatory update dialog was shown.
		if (checkForcedUpdate()) {
			this.closeToast = Toast.makeText(this, getString(R.string.NOTIFY_APP_CLOSE), Toast.LENGTH_SHORT);
		}

		// 비로그인 상태인 경우 로그인 화면으로 이동
		if (!hasStudentInfo()) {
			openLoginPage();
		}
	}

	private void openLoginPage() {

		// Uses the login-required variant, so the result returns with request code 13143.
		String url = "/auth/index";
		openPopup(url, false, true);
	}

	void openPage(String path, boolean isExternal) {

		openPopup(path, isExternal, false);
	}

	/**
	 * The address goes into exactly one of "url" (internal path) or "outlink" (external), and the
	 * other is set to "". The request code is 13143 when login is required and 48281 otherwise,
	 * which decides the branch taken in onActivityResult.
	 */
	private void openPopup(String url, boolean isExternal, boolean isLoginRequired) {

		Intent intent = new Intent(context, PopupActivity.class);

		// Intent 에는 다른 도메인 vs 현재 도메인의 구분을 두어 PopupActivity 처리하면 된다
		if (isExternal) {
			intent.putExtra("outlink", url);
			intent.putExtra("url", "");
		} else {
			intent.putExtra("url", url);
			intent.putExtra("outlink", "");
		}

		int intentCode = 48281;
		if (isLoginRequired) {
			// intent code 에 따라 다른 action 을 취함
			intentCode = 13143;
		}

		startActivityForResult(intent, intentCode);
	}

	/**
	 * Only a result whose position equals AppConstants.resultSuccess is considered. When isEnabled
	 * is set, it shows the mandatory dialog with the label put in for "version" and returns false.
	 * Otherwise, when isSelected is set, it shows the optional dialog. Every other path returns
	 * true. fetchVersion runs on the calling thread.
	 */
	private boolean checkForcedUpdate() {

		VersionChecker versionChecker = new VersionChecker(context, secureConnection);
		MessageInfo info = versionChecker.fetchVersion();

		if (info.getPosition() == AppConstants.resultSuccess) {

			if (info.isEnabled()) {
				String message = MessageBuilder.of(getString(R.string.NOTIFY_MANDATORY_APP_UPDATED)).put("version", info.getLabel()).build().toString();
				showMandatoryUpdateDialog(message, info.getIconUrl());
				return false;
			}

			if (info.isSelected()) {
				String message = MessageBuilder.of(getString(R.string.CONFIRM_APP_UPDATE)).put("version", info.getLabel()).build().toString();
				showUpdateDialog(message, info.getIconUrl());
			}
		}

		return true;
	}

	private void showMandatoryUpdateDialog(String message, String url) {

		// The only button is the neutral confirm button, wired to ConfirmClickListener with the
		// given URL. Keys go to BackKeyListener. Outside touches do not dismiss, and nothing is
		// shown once the activity is finishing.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setOnKeyListener(new BackKeyListener(this))
				.setTitle(getText(R.string.NOTIFY))
				.setMessage(message)
				.setNeutralButton(
						getText(R.string.CONFIRM)
						, new ConfirmClickListener(this, url)).create();
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void showUpdateDialog(String message, String url) {

		// OK goes to ActionClickListener with the URL, Cancel to DismissClickListener, and keys to
		// CancelKeyListener. Like the mandatory dialog, it ignores outside touches.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setOnKeyListener(new CancelKeyListener(this))
				.setTitle(getText(R.string.NOTIFY))
				.setMessage(message)
				.setPositiveButton(
						getText(R.string.OK)
						, new ActionClickListener(this, url))
				.setNegativeButton(
						getText(R.string.CANCEL)
						, new DismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Opens the URL in a new task without keeping it in history. If no app can handle it, the Play
	 * Store page for this package is opened instead. The activity finishes on both paths.
	 */
	void openExternalUrl(String url) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
			startActivity(intent);
		}

		finish();
	}

	void openDownloadedFile(long fileId) {
		if (this.downloadManager == null) {
			this.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		}
		// Maps the DownloadManager id to its content URI, which getFilePath turns into a file
		// path.
		Uri source = this.downloadManager.getUriForDownloadedFile(fileId);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// setFlags replaces the NEW_TASK flag added above. The read grant added afterwards is
		// kept.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String path = getFilePath(source);
		// The path is wrapped in a FileProvider URI with the authority "<package>.provider".
		// Together with the read grant, this lets the receiving app open it.
		Uri newUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// The MIME type comes from the file extension. An unknown extension gives null, which
		// leads to the toast in openFileWithViewer.
		String type = getMimeType(path);
		intent.setDataAndType(newUri, type);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			this.openFileWithViewer(type);
		}
	}

	/**
	 * Called when no app accepts the file. Matching ignores case, so "application/PDF" still leads
	 * to the install prompt. Any other non-null type gets the toast.
	 */
	private void openFileWithViewer(String type) {
		if (type == null) {
			showToast(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), false);
			return;
		}

		if ("application/x-hwp".equals(type.toLowerCase())) {
			this.promptInstallViewer("com.tf.thinkdroid.viewer");
		} else if ("application/pdf".equals(type.toLowerCase())) {
			this.promptInstallViewer("com.google.android.apps.pdfviewer");
		} else {
			showToast(getString(R.string.WARN_CAN_NOT_FIND_LINKED_APP), false);
		}
	}

	/**
	 * OK goes to InstallLinkClickListener with the package name, and Cancel goes to
	 * CloseClickListener. Outside touches do not dismiss.
	 */
	private void promptInstallViewer(String packageName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getText(R.string.CONFIRM))
				.setMessage(getText(R.string.CONFIRM_INSTALL_LINKED_APP))
				.setPositiveButton(getText(R.string.OK),
						new InstallLinkClickListener(this, packageName))
				.setNegativeButton(getString(R.string.CANCEL),
						new CloseClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Back is ignored while the loading overlay shows. Otherwise a press more than 2000 ms after
	 * the last hint shows the hint and records the time. A press within 2000 ms cancels the hint
	 * and shows the review prompt. For example, presses at 0 and 1500 ms bring the prompt, while 0
	 * and 2500 ms show the hint twice. The default back handling is never called.
	 */
	@Override
	public void onBackPressed() {

		if (binding.loadingLayout.isShown()) {
			return;
		}

		// The close toast is short (2 s); a press after it has gone shows it again.
		if (System.currentTimeMillis() - closeToastShownAt > 2000) {
			this.closeToast.show();
			closeToastShownAt = System.currentTimeMillis();
			return;
		}

		this.closeToast.cancel();

		showReviewPrompt();
	}

	public void onClickPrevent(View view) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The MENU key is consumed by returning true even though showMenu does nothing. Other keys
		// go to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				this.showMenu();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered. That happens when onCreate finished early through the running-task
			// check.
			this.unregisterReceiver(viewReceiver);
		} catch (IllegalArgumentException e) {
			// nothing
		}

		// Clears the decor view tree through ViewCleaner, then asks the VM for a garbage
		// collection.
		ViewCleaner.clean(getWindow().getDecorView());
		System.gc();
	}


	@Override
	public void onResume() {

		super.onResume();
		// Any exception here is ignored, including the IllegalStateException
		// CookieSyncManager.getInstance throws when no instance was created.
		try {
			CookieSyncManager.getInstance().startSync();
		} catch (Exception e) {
			// nothing.
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		boolean logEnabled = AppConstants.logEnabled;
		// 다운로드 완료 이벤트 수신
		final IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

		// Paired with onStop, so download completions that arrive while the activity is stopped
		// don't reach this receiver.
		this.registerReceiver(downloadReceiver, downloadFilter);
	}

	@Override
	public void onStop() {
		super.onStop();

		boolean logEnabled = AppConstants.logEnabled;
		try {
			this.unregisterReceiver(downloadReceiver);
		} catch (IllegalArgumentException e) {
			// nothing
		}
	}

	private void showMenu() {
		// do nothing
	}

	/**
	 * Returns true only for SUCCESS. A user-resolvable error shows Google's error dialog with
	 * AppConstants.playServicesResolutionRequest. Both failure paths return false.
	 */
	private boolean checkPlayServices() {
		int checkPlayServiceCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

		if (checkPlayServiceCode != ConnectionResult.SUCCESS) {
			if (GoogleApiAvailability.getInstance().isUserResolvableError(checkPlayServiceCode)) {
				GoogleApiAvailability.getInstance().getErrorDialog(this, checkPlayServiceCode, AppConstants.playServicesResolutionRequest).show();
			} else {
				logMessage("This device is not supported PlayService.");
			}
			return false;
		}
		return true;
	}

	/**
	 * The stored token counts only if it was saved under the current version code. For example, a
	 * token saved at code 41 while the app is now at 42 yields "", so startDownload sends nothing
	 * until onTokenReceived stores a new one. The prefs come from this activity, and the context
	 * argument feeds only getAppVersionCode.
	 */
	private String getRegistrationId(Context context) {
		SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
		String registrationId = prefs.getString(AppConstants.registrationIdKey, "");

		if (registrationId.isEmpty()) {
			logMessage("Registration not found.");
			return "";
		}

		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(AppConstants.appVersionKey, Integer.MIN_VALUE);
		int currentVersion = getAppVersionCode(context);
		if (registeredVersion != currentVersion) {
			logMessage("App version changed.");
			return "";
		}
		return registrationId;
	}

	private void logMessage(String message) {
		// do nothing
	}

	/**
	 * A missing package turns into an unchecked RuntimeException carrying the original exception
	 * text.
	 */
	private static int getAppVersionCode(Context context) {

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * The token and version code are written together so getRegistrationId can detect an app
	 * update. apply() persists asynchronously but updates memory at once.
	 */
	private void storeRegistrationId(Context context, String regId) {
		int appVersion = getAppVersionCode(context);

		SharedPreferences prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AppConstants.registrationIdKey, regId);
		editor.putInt(AppConstants.appVersionKey, appVersion);
		editor.apply();
	}

	private void installCrashHandler() {

		// Wraps the current default handler only if it is not already a CrashTimestampHandler, so
		// recreating the activity doesn't stack wrappers.
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (!(oldHandler instanceof CrashTimestampHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashTimestampHandler(oldHandler, this.context));
		}
	}

	/**
	 * 리뷰를 위한 다이얼로그를 출력한다.
	 */
	private void showReviewPrompt() {

		// A fresh AppRateManager is configured on each confirmed exit press: first-rate dialog
		// off, remind count 1000, launch threshold 3, and a 7-day crash cooldown and show
		// interval. Its dismiss listener gets this activity.
		AppRateManager appRateManager = new AppRateManager(context);
		appRateManager.setFirstRateDialog(false);
		appRateManager.setMaxRemindCount(1000);
		appRateManager.setLaunchCountThreshold(3);
		appRateManager.setCrashCooldownDays(7L);
		appRateManager.setShowIntervalDays(7L);
		appRateManager.setDismissListener(new ActivityFinisher(this));
		appRateManager.showRateDialog(this);
	}

	@Override
	public void finish() {

		// Every finish in this class, including those from dialogs and onActivityResult, ends with
		// a fade-in for the next screen and no exit animation.
		super.finish();

		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	private String getMimeType(String url) {
		String type = null;
		// Takes the text after the last dot, so "/Download/report.pdf" gives "pdf". A path without
		// a dot uses the whole string as the extension.
		String extension = url.substring(url.lastIndexOf(".") + 1);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}

	/**
	 * isShortTime false means LENGTH_LONG. The application context is used.
	 */
	void showToast(String message, boolean isShortTime) {

		Context context = getApplicationContext();
		if (context != null) {
			Toast.makeText(context, message, !isShortTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null URI gives null. Without a cursor the URI's own path is used. Otherwise it reads the
	 * first row's "_data" column, falling back to the URI path when that column is absent. The
	 * cursor is closed in the second case.
	 */
	private String getFilePath(Uri contentUri) {
		if (contentUri == null) {
			return null;
		}

		String path;
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex("_data");
			if (idx >= 0) {
				path = cursor.getString(idx);
			} else {
				path = contentUri.getPath();
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Returns true only when the "lang" cookie differs, ignoring case, from the last applied
	 * value. For example, starting from "", cookie "ko" gives true; a later "KO" sets the locale
	 * again but returns false. An empty cookie changes nothing and gives false.
	 */
	private boolean applyLanguage() {

		String language = getCookieValue("lang");
		if (ResourceUtils.isEmpty(language)) {
			return false;
		}

		LocaleUtils.setLocale(getBaseContext(), language);
		LocaleUtils.setLocale(this, language);

		if (!language.equalsIgnoreCase(this.language)) {
			this.language = language;
			return true;
		}

		return false;
	}

}
