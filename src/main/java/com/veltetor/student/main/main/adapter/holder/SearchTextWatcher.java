/*
 * Recolors the add-student button as the code field changes: empty text gives a gray background
 * with white text, any other text a yellow background with brown text. Only onTextChanged acts,
 * reaching the button through the holder's binding.
 */
package com.veltetor.student.main.main.adapter.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltetor.student.R;
import com.veltetor.student.util.AppContext;
import com.veltetor.student.util.ResourceUtils;

class SearchTextWatcher implements TextWatcher {
    final SearchViewHolder holder;

    SearchTextWatcher(SearchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        holder.binding.addStudentBtn.setBackgroundResource(ResourceUtils.isEmpty(s) ?
                R.drawable.bg_rect_fill_grayc9_r5 :
                R.drawable.bg_rect_fill_yellow2_r5);

        holder.binding.addStudentBtn.setTextColor(AppContext.getColor(ResourceUtils.isEmpty(s) ? R.color.white : R.color.brown2));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
