/*
 * Row for typing a student code and submitting it. Tapping the field makes it focusable, losing
 * focus makes it non-focusable and hides the keyboard, and the button sends a
 * MainActionAddStudentId with the typed code to the MainListener.
 */
package com.veltetor.student.main.main.adapter.holder;

import android.view.View;

import com.veltetor.student.databinding.AddStudentCodeBinding;
import com.veltetor.student.main.main.MainListener;
import com.veltetor.student.main.presentation.MainListItem;
import com.veltetor.student.main.presentation.action.MainActionAddStudentId;
import com.veltetor.student.recycler.BindingViewHolder;
import com.veltetor.student.util.ClickThrottle;
import com.veltetor.student.util.KeyboardUtils;
import com.veltetor.student.util.ResourceUtils;

public class SearchViewHolder extends BindingViewHolder<AddStudentCodeBinding, MainListItem, MainListener> {
    public SearchViewHolder(AddStudentCodeBinding binding, MainListener listener) {
        super(binding, listener);
    }

    @Override
    protected void bindViews() {
        binding.studentCodeEditText.addTextChangedListener(new SearchTextWatcher(this));

        binding.studentCodeEditText.setOnFocusChangeListener(this::onFocusChanged);

        binding.studentCodeEditText.setOnClickListener(this::onContainerClick);
        binding.addStudentBtn.setOnClickListener(this::onSearchClick);
    }

    /**
     * On focus loss the field also becomes non-focusable, so another tap through onContainerClick
     * is needed to edit again.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        binding.studentCodeEditText.setCursorVisible(hasFocus);

        if(!hasFocus) {
            setEditable(false);
            KeyboardUtils.hideKeyboard(binding.getRoot().getContext(), binding.studentCodeEditText);
        }
    }

    private void onContainerClick(View view) {
        if(ClickThrottle.isRapidClick()) {
            return;
        }

        setEditable(true);
    }

    private void onSearchClick(View view) {
        String code = binding.studentCodeEditText.getText().toString();

        // Empty codes and throttled rapid taps send nothing.
        if (ClickThrottle.isRapidClick() || ResourceUtils.isEmpty(code)) {
            return;
        }

        listener.handleAction(MainActionAddStudentId.builder()
                .studentId(code)
                .build());
    }

    /**
     * Both flags switch together so touch and key focus are enabled or disabled as one.
     */
    private void setEditable(boolean editable) {
        binding.studentCodeEditText.setFocusable(editable);
        binding.studentCodeEditText.setFocusableInTouchMode(editable);
    }

    @Override
    public void bind(MainListItem listItem) {
        // Because MenuDiffCallback never treats this row's contents as unchanged, a list update
        // that keeps the row rebinds it and clears any typed code.
        binding.studentCodeEditText.setText("");
    }
}
