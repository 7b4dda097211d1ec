/*
 * Lists the clients connected to the current device and lets the user block one by MAC or open its
 * control screen. Loading takes one of two paths, chosen by ErrorMessages.lastCode. When it is 0,
 * connectWireless fills the list through showWirelessData and queryBlackMenu fills the blocked
 * MACs through showMacFilter. Otherwise queryFaceDevices answers in showFaceDeviceList, which
 * converts each entry and then requests the list handled by showFaceBlackList. clientList backs
 * the adapter and blockedMacs holds the whole set sent with each block request, so both are
 * cleared and rebuilt from each reply.
 */
package com.talvatia.smarthome.activity.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.BlackMenuNodelinkActivity;
import com.talvatia.smarthome.activity.balckmenu.mvp.Contract;
import com.talvatia.smarthome.activity.balckmenu.mvp.Presenter;
import com.talvatia.smarthome.activity.deviceclient.DeviceClientControlActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.CheckNodelinkDeviceData;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.model.face.FaceDeviceList;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ConnectClientListActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, Contract.View2 {

	LinearLayout emptyLayout;
	SwipeRefreshLayout refreshLayout;
	RecyclerView recyclerView;
	SuperAdapter adapter;

	/**
	 * The full MAC set sent with every block request; it is rebuilt from each blacklist reply and
	 * grows by one MAC on each block tap.
	 */
	List<String> blockedMacs = new ArrayList<>();
	/**
	 * The adapter's data, cleared before each reload and refilled from the wireless or face-device
	 * reply.
	 */
	List<ConnectWirelessData.ClientListBean> clientList = new ArrayList<>();
	List<FaceBlackList.MacBean> macFilterList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_connect_device_list;
	}

	@Override
	protected BasePresenter createPresenter() {
		return new Presenter();
	}

	@Override
	protected int getStatusBarColor() {
		return R.color.app_common_color;
	}

	@Override
	protected boolean supportsStatusBarTint() {
		return false;
	}

	@Override
	protected void loadData() {
		refreshLayout = findViewById(R.id.swiperefreshlayout);
		recyclerView = findViewById(R.id.recyclerView);
		emptyLayout = findViewById(R.id.ll_nodata);
		setCenterTitleRes(R.string.connect_device_list_str);

		refreshLayout.setOnRefreshListener(this);
		setRightTextRes(R.string.black_menu);
		// The right-hand title button opens the blacklist screen for a result with request code
		// 100, and onActivityResult reloads when it comes back with RESULT_OK.
		getRightLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				ActivityLauncher.launchForResult(ConnectClientListActivity.this, BlackMenuNodelinkActivity.class, null, 100);
			}
		});
		adapter = new SuperAdapter<ConnectWirelessData.ClientListBean>(this, clientList, R.layout.layout_connect_device_item) {
			@Override
			public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final ConnectWirelessData.ClientListBean item) {
				// A null or empty host name falls back to the unknown-device label.
				if (item.getHostName() == null || item.getHostName().equals("")) {
					holder.setText(R.id.tv_device_name, getString(R.string.unknow_device_str));
				} else {
					holder.setText(R.id.tv_device_name, item.getHostName());
				}
				holder.setText(R.id.tv_mac, item.getStaticMac());

				int radioId = item.getRadioId();
				// Radio id 1 maps to 2.4G and 2 to 5G; any other value, 0 included, shows the
				// has_line string.
				if (radioId == 1) {
					holder.setText(R.id.tv_connect_radio, "2.4G");
				} else if (radioId == 2) {
					holder.setText(R.id.tv_connect_radio, "5G");
				} else {
					holder.setText(R.id.tv_connect_radio, getString(R.string.has_line));
				}

				int uptime = item.getUptime();
				TextView tvTime = (TextView) holder.findViewById(R.id.tv_time);
				// With longs read as day, hour, minute and second, only the first non-zero unit
				// and those after it are shown; for example {0, 1, 2, 5} takes the hour branch and
				// shows hour, minute and second, while {0, 0, 0, 7} shows seconds only.
				long[] longs = DateTimeUtils.splitSeconds(uptime);
				String day = "" + longs[0];
				String hour = "" + longs[1];
				String minute = "" + longs[2];
				String second = "" + longs[3];
				if (longs[0] > 0) {
					tvTime.setText(day + getString(R.string.day_str) + hour + getString(R.string.hour_str) + minute + getString(R.string.minute_str) + second + getString(R.string.second_str));
				} else if (longs[1] > 0 && longs[0] == 0) {
					tvTime.setText(hour + getString(R.string.hour_str) + minute + getString(R.string.minute_str) + second + getString(R.string.second_str));
				} else {
					if (longs[2] > 0 && longs[0] == 0 && longs[1] == 0) {
						tvTime.setText(minute + getString(R.string.minute_str) + second + getString(R.string.second_str));
					} else {
						if (longs[2] == 0 && longs[1] == 0 && longs[0] == 0) {
							tvTime.setText(second + getString(R.string.second_str));
						}
					}
				}

				// rates, shown as B/s, KB/s or MB/s
				long upRate = item.getTxBPS();
				long downRate = item.getRxBPS();

				TextView tvUpRate = (TextView) holder.findViewById(R.id.tv_up_rate);
				TextView tvDownRate = (TextView) holder.findViewById(R.id.tv_down_rate);

				TextView tvUpUnit = (TextView) holder.findViewById(R.id.tv_up_unit);
				TextView tvDownUnit = (TextView) holder.findViewById(R.id.tv_down_unit);

				// Rates at or above 1048576 go to MB/s and rates at or above 1024 go to KB/s; for
				// example 1536 is divided by 1024 and passed on as 1.5 with KB/s, while 800 stays
				// in B/s.
				if (upRate >= 1048576L) {
					tvUpUnit.setText("MB/s");
					tvUpRate.setText("" + MiscUtils.roundTwoDecimals(upRate / 1048576.0F));
				} else {
					if (upRate >= 1024L) {
						tvUpUnit.setText("KB/s");
						tvUpRate.setText("" + MiscUtils.roundTwoDecimals(upRate / 1024.0F));
					} else {
						tvUpUnit.setText("B/s");
						tvUpRate.setText("" + MiscUtils.roundTwoDecimals((double) upRate));
					}
				}

				// The download rate uses the same thresholds and divisors as the upload rate
				// above.
				if (downRate >= 1048576L) {
					tvDownUnit.setText("MB/s");
					tvDownRate.setText("" + MiscUtils.roundTwoDecimals(downRate / 1048576.0F));
				} else {
					if (downRate >= 1024L) {
						tvDownUnit.setText("KB/s");
						tvDownRate.setText("" + MiscUtils.roundTwoDecimals(downRate / 1024.0F));
					} else {
						tvDownUnit.setText("B/s");
						tvDownRate.setText("" + MiscUtils.roundTwoDecimals((double) downRate));
					}
				}
				holder.setOnClickListener(R.id.tv_forbidden, new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						// The MAC is appended (once) before the request is sent.
						if (!blockedMacs.contains(item.getStaticMac())) {
							blockedMacs.add(item.getStaticMac());
						}

						// The whole blockedMacs list is sent with switch value 2, so the request
						// carries every MAC already blocked plus this one; only the lastCode 0
						// path passes the stored sn and company id.
						if (ErrorMessages.lastCode == 0) {
							((Presenter) presenter).setMacFilter(UserPrefs.getString("sn", ""),
									UserPrefs.getString("key_company_id", ""), 2, blockedMacs);
						} else {
							((Presenter) presenter).setMacFilterEntries(2, blockedMacs);
						}
					}
				});
				TextView tvCondition = (TextView) holder.findViewById(R.id.tv_condition_care);
				final ConnectWirelessData.ClientStatus clientStatus = item.getClientStatus();
				// The condition-care button shows only for clients that carry a ClientStatus, the
				// object the click handler below reads its switch, limit and time values from.
				if (clientStatus != null) {
					tvCondition.setVisibility(android.view.View.VISIBLE);
				} else {
					tvCondition.setVisibility(android.view.View.GONE);
				}
				holder.setOnClickListener(R.id.tv_condition_care, new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						// The control screen gets status and traffic fields as launch parameters;
						// the two speed keys carry getTxBits and getRxBits, and TotalRate carries
						// the received package count, not the rates shown in the row.
						Map<String, Object> params = new HashMap<>();
						params.put("Mac", item.getStaticMac());
						params.put("NetSwitch", clientStatus.getNetSwitch());
						params.put("LimitSwitch", clientStatus.getLimitSwitch());
						params.put("UpLimit", clientStatus.getUpLimit());
						params.put("DownLimit", clientStatus.getDownLimit());
						params.put("Time", clientStatus.getTime());
						params.put("UploadSpeed", item.getTxBits());
						params.put("DownLoadSpeed", item.getRxBits());
						params.put("TotalRate", item.getRxTotalPackageNum());
						params.put("HostName", item.getHostName());
						ActivityLauncher.launch(ConnectClientListActivity.this, DeviceClientControlActivity.class, params);
					}
				});
			}
		};
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// On the lastCode 0 path the client list and the blacklist are requested together;
		// otherwise only face devices are requested, and the face blacklist follows from
		// showFaceDeviceList.
		if (ErrorMessages.lastCode == 0) {
			((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
			((Presenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
		} else {
			((Presenter) presenter).queryFaceDevices();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads, whatever requestCode it came with; the face path refreshes only
		// the blacklist, not the device list.
		if (resultCode == Activity.RESULT_OK) {
			if (ErrorMessages.lastCode == 0) {
				((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
				((Presenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
			} else {
				((Presenter) presenter).queryFaceBlackList();
			}
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	public void onRefresh() {
		// The list is emptied and the adapter notified before the request goes out, so stale rows
		// disappear while the refresh runs.
		clientList.clear();
		adapter.notifyDataSetChanged();
		if (ErrorMessages.lastCode == 0) {
			((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
			((Presenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
		} else {
			((Presenter) presenter).queryFaceDevices();
		}
	}

	@Override
	public void showMessage(String message) {
		// Each reply handler stops the spinner if it is running, since onRefresh leaves it on
		// until some reply arrives.
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// The message is prefixed with the blacklist title string.
		DialogUtils.showShortToast(this, getString(R.string.black_menu) + message);
	}

	@Override
	public void showToast(String message) {
		DialogUtils.showShortToast(this, message);
	}

	@Override
	public void onOperationSuccess() {
		DialogUtils.showShortToast(this, "操作成功");
		// After a successful block, the lastCode 0 path clears blockedMacs and reloads, and the
		// queryBlackMenu reply refills it; the face path keeps the list until showFaceBlackList
		// rebuilds it.
		if (ErrorMessages.lastCode == 0) {
			blockedMacs.clear();
			((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
			((Presenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
		} else {
			((Presenter) presenter).queryFaceDevices();
		}
	}

	@Override
	public void showFetchError(String message) {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		DialogUtils.showShortToast(this, message);
	}

	@Override
	public void showRefreshError(String message) {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// A refresh error hides the list and shows the empty layout, unlike showFetchError, which
		// only shows a toast.
		recyclerView.setVisibility(android.view.View.GONE);
		emptyLayout.setVisibility(android.view.View.VISIBLE);
		DialogUtils.showShortToast(this, message);
	}

	@Override
	public void showSaveError(String message) {
		DialogUtils.showShortToast(this, message);
	}

	@Override
	public void showDeleteError(String message) {
		DialogUtils.showShortToast(this, message);
	}

	@Override
	public void showDeviceUnconnected() {
		// Drops all rows, then requests again with the same path choice as loadData.
		clientList.clear();
		adapter.clear();
		if (ErrorMessages.lastCode == 0) {
			((Presenter) presenter).connectWireless(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
			((Presenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
		} else {
			((Presenter) presenter).queryFaceDevices();
		}
	}

	@Override
	public void showFaceBlackList(FaceBlackList resultParams) {
		// A null reply leaves both macFilterList and blockedMacs unchanged.
		if (resultParams != null) {
			int macFilterSwitch = resultParams.getMacFilterSwitch();
			macFilterList = resultParams.getMac();
			// macFilterList is kept whatever the switch value, but blocked MACs are added only
			// when the switch is 2. The list is cleared first so it is rebuilt from each reply.
			blockedMacs.clear();
			if (macFilterSwitch == 2) {
				List<FaceBlackList.MacBean> macBeanList = resultParams.getMac();
				for (FaceBlackList.MacBean macBean : macBeanList) {
					blockedMacs.add(macBean.getMac());
				}
			}
		}
	}

	@Override
	public void showFaceDeviceList(FaceDeviceList faceDeviceList) {
		((Presenter) presenter).queryFaceBlackList();

		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// Old rows are dropped from both the field list and the adapter before the list is
		// rebuilt.
		if (clientList != null && clientList.size() > 0) {
			clientList.clear();
			adapter.clear();
		}

		// This local list shadows the field; this.clientList below is the adapter-backed field.
		List<FaceDeviceList.ClientBean> clientList = null;
		// A null reply leaves the cleared list and the current visibility as they are, while an
		// empty client list shows the empty layout.
		if (faceDeviceList != null) {
			clientList = faceDeviceList.getClient();
			if (clientList != null && clientList.size() > 0) {
				emptyLayout.setVisibility(android.view.View.GONE);
				recyclerView.setVisibility(android.view.View.VISIBLE);
				for (int i = 0; i < clientList.size(); i++) {
					CheckNodelinkDeviceData checkNodelinkDeviceData = new CheckNodelinkDeviceData();
					checkNodelinkDeviceData.setCheck(false);
					// Each face-device entry is copied field by field into a ClientListBean so
					// both paths share one row layout; the MAC lands in staticMac, which the block
					// and control buttons read.
					ConnectWirelessData.ClientListBean clientListBean = new ConnectWirelessData.ClientListBean();
					clientListBean.setHostName(clientList.get(i).getHostname());
					clientListBean.setNoise(clientList.get(i).getNoise());
					clientListBean.setRadioId(clientList.get(i).getRadioID());
					clientListBean.setRxBandwidth(clientList.get(i).getRx_bandwidth());
					clientListBean.setRxBits(clientList.get(i).getRx_bits());
					clientListBean.setTxBits(clientList.get(i).getTx_bits());
					clientListBean.setRxMCS(clientList.get(i).getRx_MCS());
					clientListBean.setTxMCS(clientList.get(i).getTx_MCS());
					clientListBean.setTxTotalPackageNum(clientList.get(i).getTx_totalPackage());
					clientListBean.setUptime(clientList.get(i).getUptime());
					clientListBean.setRxTotalPackageNum(clientList.get(i).getRx_totalPackage());
					clientListBean.setSsidId(clientList.get(i).getSsidID());
					clientListBean.setSignal(clientList.get(i).getSignal());
					clientListBean.setSNR(clientList.get(i).getSNR());
					clientListBean.setTxBandwidth(clientList.get(i).getTx_bandwidth());
					clientListBean.setStaticMac(clientList.get(i).getMac());
					checkNodelinkDeviceData.setDevicesBean(clientListBean);

					this.clientList.add(clientListBean);
				}
				adapter.setData(this.clientList);
				adapter.notifyDataSetChanged();
			} else {
				recyclerView.setVisibility(android.view.View.GONE);
				emptyLayout.setVisibility(android.view.View.VISIBLE);
			}
		}
	}

	@Override
	public void showWirelessData(ConnectWirelessData connectWirelessData) {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}

		if (clientList != null && clientList.size() > 0) {
			clientList.clear();
			adapter.clear();
		}

		// The local list shadows the field; the reply's entries are appended to the field, which
		// was cleared above.
		List<ConnectWirelessData.ClientListBean> clientList = null;
		if (connectWirelessData != null && connectWirelessData.getClientList() != null) {
			clientList = connectWirelessData.getClientList();

			if (clientList != null) {
				this.clientList.addAll(clientList);
			}
		}
		// The empty layout shows when the reply was null, had no client list, or had an empty one.
		if (this.clientList != null && this.clientList.size() > 0) {
			emptyLayout.setVisibility(android.view.View.GONE);
			recyclerView.setVisibility(android.view.View.VISIBLE);
			adapter.setData(this.clientList);
			adapter.notifyDataSetChanged();
		} else {
			emptyLayout.setVisibility(android.view.View.VISIBLE);
			recyclerView.setVisibility(android.view.View.GONE);
		}
	}

	@Override
	public void showNetworkError() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		recyclerView.setVisibility(android.view.View.GONE);
		emptyLayout.setVisibility(android.view.View.VISIBLE);
		DialogUtils.showShortToast(ConnectClientListActivity.this, getString(R.string.device_unconnect));
	}

	@Override
	public void showError(String message) {
		DialogUtils.showShortToast(this, message);
	}

	@Override
	public void showMacFilter(BlacMenuData resultParams) {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// blockedMacs is rebuilt from scratch: it is cleared, then refilled only when the switch
		// is 2, so any other switch value leaves it empty and the next block request carries just
		// the tapped MAC.
		if (blockedMacs != null && blockedMacs.size() > 0) {
			blockedMacs.clear();
		}
		if (resultParams != null && resultParams.getMacFilterSwitch() == 2) {
			List<BlacMenuData.MacBean> macBeanList = resultParams.getMac();
			for (BlacMenuData.MacBean macBean : macBeanList) {
				blockedMacs.add(macBean.getMac());
			}
		}
	}

}
