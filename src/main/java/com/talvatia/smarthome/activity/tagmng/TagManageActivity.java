/*
 * Shows two editable lists of tag items, system and custom, each in its own vertical RecyclerView
 * with a row of tag name, limit label and delete icon. Both lists start empty and nothing here
 * fills them. Tapping delete removes that item from its backing list and refreshes the adapter.
 * Tapping the limit label opens a LimitSpeedDialog whose callback writes the value it receives
 * back into the bound item and refreshes again. The view lookups in loadData assume the layout
 * named by getLayoutId is already the content view.
 */
package com.talvatia.smarthome.activity.tagmng;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.tagmng.dialog.LimitSpeedDialog;
import com.talvatia.smarthome.activity.tagmng.mvp.TagManagePresenter;
import com.talvatia.smarthome.activity.tagmng.mvp.TagManageView;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.model.tag.TagData;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class TagManageActivity extends ActionBarActivity implements TagManageView {

    RecyclerView systemRecycler;
    SuperAdapter systemAdapter;
    /**
     * Item list handed to systemAdapter; the delete handler removes entries from this same list
     * before calling notifyDataSetChanged.
     */
    List<TagData.TagItem> systemTags = new ArrayList<>();

    RecyclerView customRecycler;
    SuperAdapter customAdapter;
    /**
     * Item list handed to customAdapter, edited the same way by its delete handler.
     */
    List<TagData.TagItem> customTags = new ArrayList<>();


    @Override
    protected final void loadData() {
        systemRecycler = findViewById(R.id.rv_system);
        customRecycler = findViewById(R.id.rv_custom);

        // Each row reads tv_tag, tv_limit_value and iv_reduce from layout_tag_ite, and its
        // listeners capture the bound tagItem, so a click acts on the item that row was bound to.
        systemAdapter = new SuperAdapter<TagData.TagItem>(this, systemTags, R.layout.layout_tag_ite) {
            @Override
            public void onBind(SuperViewHolder superViewHolder, int i, int i1, final TagData.TagItem tagItem) {
                TextView limitValue = (TextView) superViewHolder.findViewById(R.id.tv_limit_value);
                ImageView delete = (ImageView) superViewHolder.findViewById(R.id.iv_reduce);
                TextView tag = (TextView) superViewHolder.findViewById(R.id.tv_tag);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // List.remove(Object) drops only the first entry equal to tagItem; with
                        // duplicates the others stay.
                        systemTags.remove(tagItem);
                        notifyDataSetChanged();

                    }
                });

                // A limit of 0 shows the no_limit text; any other value is shown with a Kbps
                // suffix, so 256 reads as 256Kbps.
                if (tagItem.getLimit() == 0) {
                    limitValue.setText(getString(R.string.no_limit));
                } else {
                    limitValue.setText(tagItem.getLimit() + "Kbps");
                }

                limitValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LimitSpeedDialog dialog = new LimitSpeedDialog(TagManageActivity.this) {
                            @Override
                            public void onLimitSelected(int limit) {
                                // Whatever int the dialog passes is stored as the limit, and the
                                // refresh rebinds every row so the label redraws through the rule
                                // above.
                                tagItem.setLimit(limit);
                                notifyDataSetChanged();

                            }
                        };
                        dialog.show();
                    }
                });

                tag.setText(tagItem.getTagName());
            }
        };

        systemRecycler.setLayoutManager(new LinearLayoutManager(this));
        systemRecycler.setAdapter(systemAdapter);

        // Same row binding as systemAdapter, but delete removes from customTags.
        customAdapter = new SuperAdapter<TagData.TagItem>(this, customTags, R.layout.layout_tag_ite) {
            @Override
            public void onBind(SuperViewHolder superViewHolder, int i, int i1, final TagData.TagItem tagItem) {
                TextView limitValue = (TextView) superViewHolder.findViewById(R.id.tv_limit_value);
                ImageView delete = (ImageView) superViewHolder.findViewById(R.id.iv_reduce);
                TextView tag = (TextView) superViewHolder.findViewById(R.id.tv_tag);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customTags.remove(tagItem);
                        notifyDataSetChanged();

                    }
                });

                if (tagItem.getLimit() == 0) {
                    limitValue.setText(getString(R.string.no_limit));
                } else {
                    limitValue.setText(tagItem.getLimit() + "Kbps");
                }

                limitValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LimitSpeedDialog dialog = new LimitSpeedDialog(TagManageActivity.this) {
                            @Override
                            public void onLimitSelected(int limit) {
                                tagItem.setLimit(limit);
                                notifyDataSetChanged();
                            }
                        };
                        dialog.show();
                    }
                });

                tag.setText(tagItem.getTagName());
            }
        };

        customRecycler.setLayoutManager(new LinearLayoutManager(this));
        customRecycler.setAdapter(customAdapter);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_tag_manage;
    }

    /**
     * Left empty; all view setup happens in loadData.
     */
    @Override
    protected final void initViews() {

    }

    @Override
    protected final BasePresenter createPresenter() {
        // Nothing in this class calls the presenter after creating it.
        return new TagManagePresenter();
    }

}
