/*
 * Lists the saved scans from DBHelper. A tap opens DetailFragment, a long press asks before
 * deleting one record, and the activity's shared header icon becomes a clear-all button. onCreate
 * creates dbHelper before onCreateView's setValues reads from it. historyList is handed to the
 * adapter and later changed in place, each change followed by notifyDataSetChanged. The view is
 * cached and reattached the same way as in the other fragments.
 */
package com.calratia.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratia.adapter.HistoryAdapter;
import com.calratia.ui.QRMainActivity;
import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {

    ListView lvHistory;
    TextView tvNoRecordFound;
    DBHelper dbHelper;
    ArrayList<QRModel> historyList = new ArrayList<QRModel>();
    QRModel objQR = new QRModel();
    HistoryAdapter adapter;
    View mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mContext is already set here.
        dbHelper = new DBHelper(mContext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_history, container, false);
            mActivity.UpdateHeader(getString(R.string.menu_history));
            init();
            setValues();
            // ivFlash is the activity's shared header button: DetailFragment and SettingFragment
            // hide it, and this fragment shows it with a clear icon and replaces its click
            // listener.
            mActivity.ivFlash.setVisibility(View.VISIBLE);
            mActivity.ivFlash.setImageResource(R.drawable.ic_clear_history);
            mActivity.ivFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new DBHelper on the activity clears the stored data, then the UI switches
                    // to the empty message; adapter is null when the list was empty on load.
                    new DBHelper(mActivity).ClearData();
                    lvHistory.setVisibility(View.GONE);
                    tvNoRecordFound.setVisibility(View.VISIBLE);
                    tvNoRecordFound.setText(mContext.getResources().getString(R.string.no_record_found));
                    historyList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            if (mainView.getParent() != null)
                ((ViewGroup) mainView.getParent()).removeView(mainView);

        }
        return mainView;
    }

    private void setValues() {

        if (dbHelper != null) {
            // getData replaces the list with a new one; if dbHelper is null, the initial empty
            // list stays and the no-record message shows.
            historyList = dbHelper.getData();
        }
        // Both list listeners are attached only when there are rows; an empty load leaves none.
        if (historyList.size() > 0) {
            lvHistory.setVisibility(View.VISIBLE);
            tvNoRecordFound.setVisibility(View.GONE);
            adapter = new HistoryAdapter(mContext, historyList);
            lvHistory.setAdapter(adapter);
            lvHistory.setOnItemClickListener(onItemClickListener);
            lvHistory.setOnItemLongClickListener(onItemLongClick);
        } else {
            lvHistory.setVisibility(View.GONE);
            tvNoRecordFound.setVisibility(View.VISIBLE);
            tvNoRecordFound.setText(mContext.getResources().getString(R.string.no_record_found));
        }

    }

    public void init() {
        lvHistory = (ListView) mainView.findViewById(R.id.fragment_history_lv_history);
        tvNoRecordFound = (TextView) mainView.findViewById(R.id.fragment_history_tv_no_record_found);
    }

    AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
            showPopupForRemoveRecord(position);
            // Returning true consumes the long press, so the ordinary click does not fire as well.
            return true;
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes historyList directly because the adapter was built from that list
            // with no header rows.
            QRModel mQr = historyList.get(position);
            Bundle b_detail = new Bundle();
            b_detail.putSerializable(DetailFragment.QR_EXTRA, mQr);
            DetailFragment detailFragment = new DetailFragment();
            detailFragment.setArguments(b_detail);
            // The activity's selectedscreen is set to DETAIL_EXTRA before the detail fragment is
            // pushed.
            mActivity.selectedscreen = QRMainActivity.DETAIL_EXTRA;
            mActivity.pushFragments(detailFragment);
        }
    };

    public void showPopupForRemoveRecord(final int position) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_clear_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only width and height change: the
        // dialog spans the screen width and fits its content's height.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(true);
        dialog.getWindow().setAttributes(lp);
        TextView tvClear = (TextView) dialog.findViewById(R.id.custom_clear_tv);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dbHelper != null) {
                    // The record is deleted by its content string, and the entry is read at
                    // position before removing that same index from the list.
                    dbHelper.DeleteRecord(historyList.get(position).getQr_content());
                    historyList.remove(position);
                    adapter.notifyDataSetChanged();
                    if (historyList.isEmpty()) {
                        // The last row is gone: show the no-record message as a fresh load does.
                        setValues();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
