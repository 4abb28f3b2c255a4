/*
 * Shows payment-slip lines as rows with a serial number, a detail text, a rate, a quantity and a
 * contribution amount, read by position from the list given at construction.
 */
package com.zendavio.jslpslivestoke.LiveliHood.AdapterLivelihood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood.PaySlip;
import com.zendavio.jslpslivestoke.R;

import java.util.ArrayList;

public class PaySlipAdapter extends RecyclerView.Adapter<PaySlipAdapter.PaySlipViewHolder> {
    private ArrayList<PaySlip> paySlipDetailList;
    private Context context;

    public PaySlipAdapter(Context context, ArrayList<PaySlip> paySlipDetailList) {
        this.context = context;
        this.paySlipDetailList = paySlipDetailList;
    }

    @Override
    public PaySlipAdapter.PaySlipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_slip_list_design, parent, false);
        return new PaySlipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaySlipAdapter.PaySlipViewHolder holder, int i) {

        // Positions 0 to 8 get a leading zero, so the first nine serials read "01." to "09.";
        // position 9 shows "10." with no padding.
        if (i <= 8) {
            holder.paySlipSerialNumber.setText("0" + String.valueOf(i + 1) + ".");
        } else {
            holder.paySlipSerialNumber.setText(String.valueOf(i + 1) + ".");
        }
        holder.paySlipName.setText(paySlipDetailList.get(i).getVogdan_detail());
        // The rate is shown as given with ".00" appended as text, so a rate of 25 shows as
        // "25.00"; the contribution below is shown the same way.
        holder.paySlipDar.setText(paySlipDetailList.get(i).getDar_e() + ".00");
        // Quantity is shown as given, with no suffix.
        holder.paySlipQuantity.setText(paySlipDetailList.get(i).getCount_matra());
        holder.paySlipPrice.setText(paySlipDetailList.get(i).getContribution() + ".00");
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return paySlipDetailList.size();
    }

    /**
     * Looks up the five text views once per row when the holder is created.
     */
    public static class PaySlipViewHolder extends RecyclerView.ViewHolder {
        TextView paySlipSerialNumber, paySlipName, paySlipDar, paySlipQuantity, paySlipPrice;

        public PaySlipViewHolder(@NonNull View itemView) {
            super(itemView);
            paySlipSerialNumber = itemView.findViewById(R.id.paySlipSerialNumber);
            paySlipName = itemView.findViewById(R.id.paySlipName);
            paySlipDar = itemView.findViewById(R.id.paySlipDar);
            paySlipQuantity = itemView.findViewById(R.id.paySlipQuantity);
            paySlipPrice = itemView.findViewById(R.id.paySlipPrice);
        }
    }
}
