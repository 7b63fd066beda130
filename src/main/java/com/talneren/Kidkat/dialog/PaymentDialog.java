package com.talneren.Kidkat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talneren.Kidkat.R;

/**
 * Bottom sheet listing the payment methods; the chosen one goes to the hosting activity, which
 * implements PaymentDialogListener. ZarinPal is the only method.
 */
public class PaymentDialog extends BottomSheetDialogFragment {

    public interface PaymentDialogListener {
        void onPaymentMethodSelected(String method);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        view.findViewById(R.id.zarinpal_button).setOnClickListener(v -> {
            ((PaymentDialogListener) requireActivity()).onPaymentMethodSelected("zarinpal");
            dismiss();
        });
        return view;
    }
}
