/*
 * Lets the user search the server's items and pick one to add to an order for a given date.
 * onCreate reads IO_DATE from the launching intent, wires the search box and buttons, and builds
 * an empty result list backed by SearchItemAdapter. searchItems sends the trimmed search text on a
 * BackgroundTask and, on success, replaces the contents of the shared items list that the adapter
 * reads. A back press finishes with RESULT_CANCELED.
 */
package kr.co.dalrebex.cust_app.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.ActionClickListener;
import app.ui.callback.ViewActionClickListener;
import app.core.AppState;
import app.core.AppUtils;
import app.core.BackgroundTask;
import app.core.CallResult;
import app.core.ServerRequestThread;
import app.order.ui.OrderItemEnterKeyListener;

import app.ui.list.ListDecoration;

import java.util.ArrayList;

import kr.co.dalrebex.cust_app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.OrderItem;

public class OrderAddItemActivity extends Activity {

    /**
     * Read from the intent extra IO_DATE in onCreate. getExtras returns null when the intent
     * carries no extras, and the exception this raises ends in the catch, which closes the screen.
     */
    public String ioDate;

    /**
     * Used by the adapter to create row views; set in onCreate.
     */
    public LayoutInflater inflater;

    public EditText searchText;

    public SearchItemAdapter adapter;

    /**
     * Backing list for SearchItemAdapter; searchItems refills it in place on the main thread.
     */
    public ArrayList<OrderItem> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add_item);

        try {
            ioDate = AppUtils.toTrimmedString(getIntent().getExtras().getString("IO_DATE"));

            inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            searchText = findViewById(R.id.search_text);
            // Gives the search box its own key listener, so a search can start from the keyboard
            // as well as from the search button.
            searchText.setOnKeyListener(new OrderItemEnterKeyListener(this));

            findViewById(R.id.back).setOnClickListener(new ViewActionClickListener(this, 3));

            findViewById(R.id.search).setOnClickListener(new ActionClickListener(this, 2));

            items = new ArrayList<>();
            adapter = new SearchItemAdapter();
            RecyclerView recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDecoration(this));

            // The select panel is made visible once the rest of the setup has succeeded.
            findViewById(R.id.select_panel).setVisibility(View.VISIBLE);

            // Focus starts in the search box so the user can type straight away.
            searchText.requestFocus();
        } catch (Exception e) {
            // A setup failure shows the error message prefixed with the class name, then closes
            // the screen.
            AppUtils.showMessageDialog(this, "OrderAddItemActivity : " +
                    AppUtils.getErrorMessage(e));
            finish();
        }
    }

    /**
     * The search text is read and trimmed on the main thread and passed as the task parameter. An
     * empty search is not rejected here and is sent as is.
     */
    @SuppressLint("SetTextI18n")
    public final void searchItems() {
        String search = AppUtils.toTrimmedString(searchText.getText());
        final OrderAddItemActivity context = this;
        new BackgroundTask() {
            // Shown in onPreExecute and dismissed in onPostExecute on both paths; it is not
            // cancelable.
            public Dialog progressDialog;
            // Filled on the worker thread. items, which the list reads, changes only on the main
            // thread.
            public final ArrayList<OrderItem> rows = new ArrayList<>();

            @Override
            public final void onPreExecute() {
                progressDialog = new Dialog(context, R.style.trans_dialog);
                ProgressBar progressBar = new ProgressBar(context);
                progressDialog.addContentView(progressBar,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                );
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public final Object doInBackground(Object parameters) {
                String errorMessage = "";
                String search = (String)parameters;
                try {
                    JSONObject request = AppUtils.createGetCommand("CustApp_SearchItem");
                    AppUtils.addParam(request, "COMP_CD", "NVarChar", "0001");
                    AppUtils.addParam(request, "SEARCH", "NVarChar", search);
                    AppUtils.addParam(request, "LOCALE", "NVarChar", "ko-KR");

                    CallResult result = ServerRequestThread.request(context, request);
                    // A failed call carries its message in result.value; the throw turns it into
                    // errorMessage through the catch.
                    if (result.error) {
                        throw new Exception(result.value);
                    }

                    JSONObject response = new JSONObject(result.value);
                    JSONArray ja = response.getJSONArray("Table");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        // Each result keeps only the item code and name, the spec code and name,
                        // and the origin. A missing key throws, and the whole search is then
                        // reported as an error.
                        OrderItem item = new OrderItem(
                                AppUtils.toTrimmedString(jo.getString("ITEM_CD")),
                                AppUtils.toTrimmedString(jo.getString("ITEM_NM")),
                                AppUtils.toTrimmedString(jo.getString("SPEC_CD")),
                                AppUtils.toTrimmedString(jo.getString("SPEC_NM")),
                                AppUtils.toTrimmedString(jo.getString("ORIGIN")));
                        rows.add(item);
                    }
                } catch (Exception e) {
                    errorMessage = AppUtils.getErrorMessage(e);
                }
                return errorMessage;
            }

            @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
            @Override
            public final void onPostExecute(Object result) {
                String errorMessage = (String)result;
                // Trimming lets a whitespace-only message count as success.
                if (errorMessage.trim().equals("")) {
                    // Replaced only after the server call succeeds, so a failed request leaves the
                    // earlier results listed.
                    items.clear();
                    items.addAll(rows);
                    AppUtils.hideKeyboard(context);
                    adapter.notifyDataSetChanged();
                } else {
                    // Starts the shared AppState.mediaPlayer before the error message dialog.
                    AppState.mediaPlayer.start();
                    AppUtils.showMessageDialog(context, errorMessage);
                }

                progressDialog.dismiss();
            }
        }.execute(search);
    }

    /**
     * Sets RESULT_CANCELED before finishing, so the caller's result callback can tell a back press
     * apart from a selection.
     */
    @Override
    public final void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Binds search results from the activity's items by position, holding no copy of them.
     */
    public final class SearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final OrderAddItemActivity activity = OrderAddItemActivity.this;


        @SuppressLint("InflateParams")
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the row's params are set here: full width and 40 dp
            // tall.
            View convertView = inflater.inflate(R.layout.item_order_add, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(OrderAddItemActivity.this, 40)
                    );
            convertView.setLayoutParams(params);
            return new SearchItemViewHolder(convertView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SearchItemViewHolder holder = (SearchItemViewHolder)viewHolder;

            holder.itemNameView.setText(items.get(position).itemName);
            holder.specNameView.setText(items.get(position).specName);
            holder.originView.setText(items.get(position).origin);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        public final class SearchItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Links the holder back to its adapter, and through the adapter's activity field to
             * OrderAddItemActivity.
             */
            public final SearchItemAdapter adapter = SearchItemAdapter.this;

            public TextView itemNameView;
            public TextView specNameView;
            public TextView originView;

            public SearchItemViewHolder(View v){
                super(v);

                itemNameView = v.findViewById(R.id.item_nm);
                specNameView = v.findViewById(R.id.spec_nm);
                originView = v.findViewById(R.id.origin);

                // The holder itself is handed to the click listener, so a tapped row can reach its
                // adapter and activity through the fields above.
                v.setOnClickListener(new ViewActionClickListener(this, 4));
            }
        }
    }
}
