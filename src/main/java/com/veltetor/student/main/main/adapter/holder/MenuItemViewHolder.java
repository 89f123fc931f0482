/*
 * Shows one student card: name, class, egg count, points, good and bad counts, avatar, and a grid
 * of menu cells with count badges. bindViews sets fixed icons, labels and click handlers; bind
 * fills in data from the item's ClassInfo and keeps it in item. Every click goes through
 * sendMenuAction, which builds a MainActionStudentMenuClick carrying the menu type and the
 * student's seq and courseSeq and hands it to the shared MainListener.
 */
package com.veltetor.student.main.main.adapter.holder;

import android.view.View;

import com.veltetor.student.R;
import com.veltetor.student.databinding.StudentInfoBinding;
import com.veltetor.student.databinding.StudentInfoMenuBinding;
import com.veltetor.student.main.alarm.ClassInfo;
import com.veltetor.student.main.main.MainListener;
import com.veltetor.student.main.presentation.MainListItem;
import com.veltetor.student.main.presentation.action.MainActionStudentMenuClick;
import com.veltetor.student.recycler.BindingViewHolder;
import com.veltetor.student.util.ClickThrottle;
import com.veltetor.student.util.LocaleUtils;
import com.veltetor.student.util.ResourceUtils;
import com.pridalio.android.toastappbase.imageloader.BaseImageLoader;

public class MenuItemViewHolder extends BindingViewHolder<StudentInfoBinding, MainListItem, MainListener> {
    /**
     * Null until bind receives an item with student info; while null, menu clicks send nothing.
     */
    private ClassInfo item;

    public MenuItemViewHolder(StudentInfoBinding binding, MainListener listener) {
        super(binding, listener);
    }

    /**
     * Sets only static parts: six cells get icon, label and handler, and the point area sends
     * SCORE; the rankMenuItem cell is configured in bind because it depends on locale.
     */
    @Override
    protected void bindViews() {
        setMenuItem(binding.nameMenuItem, R.drawable.main_menu_board, R.string.board);
        binding.nameMenuItem.getRoot().setOnClickListener(this::onBoardClick);

        setMenuItem(binding.noteMenuItem, R.drawable.main_menu_message, R.string.ssuk_message);
        binding.noteMenuItem.getRoot().setOnClickListener(this::onMessageClick);

        setMenuItem(binding.contactMenuItem, R.drawable.main_menu_home, R.string.praise_at_home);
        binding.contactMenuItem.getRoot().setOnClickListener(this::onHomeClick);

        setMenuItem(binding.editMenuItem, R.drawable.main_menu_each_other, R.string.praise_each_other);
        binding.editMenuItem.getRoot().setOnClickListener(this::onEachOtherClick);

        setMenuItem(binding.classMenuItem, R.drawable.main_menu_avatar, R.string.avatar);
        binding.classMenuItem.getRoot().setOnClickListener(this::onAvatarClick);

        setMenuItem(binding.gradeMenuItem, R.drawable.main_menu_camera, R.string.ssuk_camera);
        binding.gradeMenuItem.getRoot().setOnClickListener(this::onCameraClick);

        binding.pointContainer.setOnClickListener(this::onScoreClick);
    }

    private void onBoardClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.BOARD);
    }

    private void onMessageClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.MESSAGE);
    }

    private void onHomeClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.HOME);
    }

    private void onEachOtherClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.EACH_OTHER);
    }

    private void onAvatarClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.AVATAR);
    }

    private void onCameraClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.CAMERA);
    }

    private void onScoreClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.SCORE);
    }

    /**
     * Runs on every bind; the else branch blanks label, icon and badge and swaps in a no-op
     * listener, so the cell does not keep an earlier online-class look or handler when
     * availability changes.
     */
    private void bindOnlineItem() {
        // 화상 수업
        if (LocaleUtils.isOnlineClassAvailable(binding.getRoot().getContext())) {
            setMenuItem(binding.rankMenuItem, R.drawable.main_menu_online, R.string.online_class);
            binding.rankMenuItem.getRoot().setOnClickListener(this::onOnlineClick);
        } else {
            binding.rankMenuItem.menuLabel.setText("");
            binding.rankMenuItem.menuIcon.setImageDrawable(null);
            binding.rankMenuItem.menuValue.setVisibility(View.GONE);
            binding.rankMenuItem.getRoot().setOnClickListener(MenuItemViewHolder::noOp);
        }
    }

    private void onOnlineClick(View view) {
        sendMenuAction(MainActionStudentMenuClick.TYPE.ONLINE);
    }

    private static void noOp(View view) {
    }


    /**
     * ClickThrottle drops rapid repeats, and a null item means no student is bound, so no action
     * goes out without a seq.
     */
    private void sendMenuAction(MainActionStudentMenuClick.TYPE type) {
        if (ClickThrottle.isRapidClick() || item == null) {
            return;
        }

        listener.handleAction(MainActionStudentMenuClick.builder()
                .type(type)
                .seq(item.getSeq())
                .courseSeq(item.getCourseSeq())
                .build());
    }

    private void setMenuItem(StudentInfoMenuBinding itemBinding, int iconRes, int labelRes) {
        itemBinding.menuIcon.setImageResource(iconRes);
        itemBinding.menuLabel.setText(labelRes);
    }

    @Override
    public void bind(MainListItem listItem) {
        // Assigned before the null check, so a bind without student info also disables clicks
        // while the views keep their earlier values.
        item = listItem.getStudentInfo();
        if (item == null) {
            return;
        }
        binding.nameTv.setText(item.getName());
        binding.classTv.setText(item.getClassName());

        // Counts fill the format arguments of string resources, e.g. an egg count of 5 goes into
        // class_egg.
        binding.classEggTv.setText(ResourceUtils.getString(R.string.class_egg, item.getEggCount()));

        binding.myPointTv.setText(ResourceUtils.getString(R.string.my_point, item.getMyPoint()));

        binding.goodNumTv.setText(String.valueOf(item.getGoodCount()));
        binding.badNumTv.setText(String.valueOf(item.getBadCount()));

        BaseImageLoader.with(binding.getRoot().getContext())
                .load(item.getAvatarUrl())
                .placeholder(R.drawable.default_avatar)
                .into(binding.charactorIv);

        bindBadges(item);

        bindOnlineItem();
    }


    /**
     * Only four cells carry badges; classMenuItem and gradeMenuItem never show one, and
     * rankMenuItem's badge is hidden only when online class is unavailable.
     */
    private void bindBadges(ClassInfo info) {
        setBadge(binding.nameMenuItem, info.getBoardBadge());
        setBadge(binding.noteMenuItem, info.getMessageBadge());
        setBadge(binding.contactMenuItem, info.getHomeBadge());
        setBadge(binding.editMenuItem, info.getEachOtherBadge());
    }

    /**
     * Zero or negative counts hide the badge; e.g. 3 makes it visible with text 3, while 0 hides
     * it.
     */
    private void setBadge(StudentInfoMenuBinding menuBinding, int badge) {
        if (badge <= 0) {
            menuBinding.menuValue.setVisibility(View.GONE);
        } else {
            menuBinding.menuValue.setVisibility(View.VISIBLE);
            menuBinding.menuValue.setText(String.valueOf(badge));
        }
    }

}
