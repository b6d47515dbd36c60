/*
 * Lists saved scans from DBHelper and lets the user open, delete or clear them. onCreate makes the
 * DBHelper, and onCreateView builds the view once and loads the list through setValues. The
 * header's flash icon is repurposed as a clear-all button. Tapping a row hands its QRModel to a
 * new DetailFragment, while a long press opens a dialog whose action deletes that row from the
 * database and from historyList.
 */
package com.ralsarex.qrcodereader.ui.fragments;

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

import com.ralsarex.qrcodereader.adapter.HistoryAdapter;
import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.ralsarex.qrcodereader.ui.QRMainActivity;
import com.scanmecode.qrcodereader.R;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {

    ListView lvHistory;
    HistoryAdapter adapter;
    DBHelper dbHelper;
    ArrayList<QRModel> historyList = new ArrayList<>();
    TextView tvNoRecordFound;
    View mainView;
    QRModel objQR = new QRModel();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set in onAttach, which runs before onCreate, so it is not null here.
        dbHelper = new DBHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; a cached view is detached from its previous parent before it is returned
        // again.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_history, container, false);
            mActivity.UpdateHeader(getString(R.string.menu_history));
            init();
            setValues();
            // The header icon shared with other screens is shown here as a clear-history button;
            // DetailFragment and SettingFragment hide it.
            mActivity.ivFlash.setVisibility(View.VISIBLE);
            mActivity.ivFlash.setImageResource(R.drawable.ic_clear_history);
            mActivity.ivFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the database first, then the in-memory list, so the adapter, if one
                    // was made, shows no rows.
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
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }

        return mainView;
    }

    private void setValues() {
        if (dbHelper != null) {
            // historyList is replaced by the database result, so the adapter built below reflects
            // the stored rows at load time.
            historyList = dbHelper.getData();
        }
        // With no rows, no adapter or listeners are set and only the no-record message shows.
        if (historyList.size() > 0) {
            lvHistory.setVisibility(View.VISIBLE);
            tvNoRecordFound.setVisibility(View.GONE);
            adapter = new HistoryAdapter(mActivity, mContext, historyList);
            lvHistory.setAdapter(adapter);
            lvHistory.setOnItemClickListener(onItemClickListener);
            lvHistory.setOnItemLongClickListener(onItemLongClick);
        } else {
            lvHistory.setVisibility(View.GONE);
            tvNoRecordFound.setVisibility(View.VISIBLE);
            tvNoRecordFound.setText(mContext.getResources().getString(R.string.no_record_found));
        }
    }

    AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            showPopupForRemoveRecord(position);
            return true;
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's model goes into the bundle under QR_EXTRA, which DetailFragment reads in
            // onCreateView.
            QRModel mQr = historyList.get(position);
            Bundle b_detail = new Bundle();
            b_detail.putSerializable(DetailFragment.QR_EXTRA, mQr);
            DetailFragment detailFragment = new DetailFragment();
            detailFragment.setArguments(b_detail);
            mActivity.selectedscreen=QRMainActivity.DETAIL_EXTRA;
            mActivity.pushFragments(detailFragment);
        }
    };


    public void init() {
        lvHistory = (ListView) mainView.findViewById(R.id.fragment_history_lv_history);
        tvNoRecordFound = (TextView) mainView.findViewById(R.id.fragment_history_tv_no_record_found);
    }


    /**
     * Opens a full-width dialog with no title for the row at position; position is final so the
     * click handler can capture it.
     */
    public void showPopupForRemoveRecord(final int position) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_clear_layout);
        // The window's attributes are copied, widened to match the parent and written back, which
        // stretches the dialog across the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(true);
        dialog.getWindow().setAttributes(lp);
        TextView tvClear = (TextView) dialog.findViewById(R.id.custom_clear_tv);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dbHelper != null) {
                    // The database delete is keyed by the row's content string, while the list
                    // entry is removed by index.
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
