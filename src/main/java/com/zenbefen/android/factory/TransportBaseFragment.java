/*
 * Base for a query page with departure, destination and date fields and a search button.
 * getContentView inflates the layout, fills the view fields, shows the date, and wires the date
 * picker and the search button. Only then does it call initView, so a subclass can use btnSearch,
 * tvDeparture and etTermainl there. Pressing search passes the trimmed destination text to search;
 * the picked date is kept in date and read back through getDate.
 */
package com.zenbefen.android.factory;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A transport query page (coach, train, ...): departure, destination and date, and a search
 * button that hands the typed destination to the page's search.
 */
public abstract class TransportBaseFragment extends BaseSimpleFragment {

    protected TextView btnSearch;
    protected TextView tvDeparture;
    protected EditText etTermainl;
    private TextView tvDate;
    /**
     * Starts at the current time; the picker changes only its year, month and day.
     */
    private final Calendar date = Calendar.getInstance();
    private final String title;

    public TransportBaseFragment(String title) {
        this.title = title;
    }

    /** Fills the page once its views are there. */
    protected abstract void initView();

    /** Runs the query for the typed destination. */
    protected abstract void search(String terminalStr);

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.transport_query_layout, null);
        btnSearch = (TextView) view.findViewById(R.id.btnSearch);
        tvDeparture = (TextView) view.findViewById(R.id.tvDeparture);
        etTermainl = (EditText) view.findViewById(R.id.etTermainl);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvDate.setText(getDate());
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date currently held, so opening it again shows the last
                // pick.
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // The picker's month is zero-based, like Calendar.MONTH, so March arrives
                        // as 2 and is stored unchanged.
                        date.set(year, month, day);
                        tvDate.setText(getDate());
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are removed, so " Beijing " is passed as "Beijing"; empty
                // text is still passed on.
                search(etTermainl.getText().toString().trim());
            }
        });
        // Runs after every view field is assigned and both listeners are set.
        initView();
        return view;
    }

    /** The travel date picked, today at first, as yyyy-MM-dd. */
    protected String getDate() {
        // The result is zero-padded, so month index 2 and day 5 give "-03-05" after the year.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
    }
}
