/*
 * Builds a family tree screen from a fixed JSON array of members: it parses and stores them
 * through a FamilyMemberService, then drives NewFamilyTreeView directly by resetting its fields,
 * collecting the root's relatives and laying them out level by level. The order matters because
 * each level is centred on, or widened by, the levelLeft and levelRight bounds written just before
 * it. Clicking a member shows a toast with its name.
 */
package com.talvatia.smarthome.activity.topology;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.topology.presenter.TopologyPresenterFactory;
import com.talvatia.smarthome.activity.topology.presenter.TopologyView;
import com.talvatia.smarthome.base.ActivityStack;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.manager.PageManager;
import com.talvatia.smarthome.view.treeview.FamilyMember;
import com.talvatia.smarthome.view.treeview.FamilyMemberService;
import com.talvatia.smarthome.view.treeview.NewFamilyTreeView;
import com.talvatia.smarthome.view.treeview.OnFamilyClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopologyActivity extends ActionBarActivity implements TopologyView {

    /**
     * Both views are looked up in loadData, not initViews, so they are null until loadData runs.
     */
    NewFamilyTreeView familyTreeView;
    LinearLayout deviceContainer;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_topology;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void loadData() {
        familyTreeView = (NewFamilyTreeView) findViewById(R.id.family_tree_view);
        deviceContainer = (LinearLayout) findViewById(R.id.ll_device_contain);
        // Four members; the first has empty parent ids and the other three name it through
        // fatherId.
        String data = "[\n" +
                "    {\n" +
                "        \"memberId\": \"1\",\n" +
                "        \"memberName\": \"吴亦凡\",\n" +
                "        \"memberImg\": \"http://img4.imgtn.bdimg.com/it/u=1709400343,2447668899&fm=23&gp=0.jpg\",\n" +
                "        \"call\": \"来孙\",\n" +
                "        \"sex\": \"1\",\n" +
                "        \"birthday\": \"\",\n" +
                "        \"spouseId\": \"\",\n" +
                "        \"fatherId\": \"\",\n" +
                "        \"motherId\": \"\",\n" +
                "        \"fathersId\": \"\",\n" +
                "        \"type\": \"1\",\n" +
                "        \"param\": \"我是参数3\",\n" +
                "        \"mothersId\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"memberId\": \"2\",\n" +
                "        \"memberName\": \"王尼美\",\n" +
                "        \"memberImg\": \"http://img4.imgtn.bdimg.com/it/u=1709400343,2447668899&fm=23&gp=0.jpg\",\n" +
                "        \"call\": \"来孙女\",\n" +
                "        \"sex\": \"2\",\n" +
                "        \"birthday\": \"\",\n" +
                "        \"spouseId\": \"\",\n" +
                "        \"fatherId\": \"1\",\n" +
                "        \"motherId\": \"\",\n" +
                "        \"fathersId\": \"\",\n" +
                "        \"type\": \"1\",\n" +
                "        \"param\": \"我是参数2\",\n" +
                "        \"mothersId\": \"\"\n" +
                "    },\n" +
                " {\n" +
                "        \"memberId\": \"3\",\n" +
                "        \"memberName\": \"王尼美\",\n" +
                "        \"memberImg\": \"http://img4.imgtn.bdimg.com/it/u=1709400343,2447668899&fm=23&gp=0.jpg\",\n" +
                "        \"call\": \"来孙女\",\n" +
                "        \"sex\": \"2\",\n" +
                "        \"birthday\": \"\",\n" +
                "        \"spouseId\": \"\",\n" +
                "        \"fatherId\": \"1\",\n" +
                "        \"motherId\": \"\",\n" +
                "        \"fathersId\": \"\",\n" +
                "        \"type\": \"1\",\n" +
                "        \"param\": \"我是参数1\",\n" +
                "        \"mothersId\": \"\"\n" +
                "    },\n" +
                " {\n" +
                "        \"memberId\": \"4\",\n" +
                "        \"memberName\": \"王尼美\",\n" +
                "        \"memberImg\": \"http://img4.imgtn.bdimg.com/it/u=1709400343,2447668899&fm=23&gp=0.jpg\",\n" +
                "        \"call\": \"来孙女\",\n" +
                "        \"sex\": \"3\",\n" +
                "        \"birthday\": \"\",\n" +
                "        \"spouseId\": \"\",\n" +
                "        \"fatherId\": \"1\",\n" +
                "        \"motherId\": \"\",\n" +
                "        \"fathersId\": \"\",\n" +
                "        \"type\": \"1\",\n" +
                "        \"param\": \"我是参数\",\n" +
                "        \"mothersId\": \"\"\n" +
                "    },\n" +
                "]";

        // fastjson maps each object's keys onto FamilyMember fields by name and keeps array order,
        // so index 0 is the first object.
        List<FamilyMember> bList = JSONObject.parseArray(data, FamilyMember.class);
        // Members are written through the service's db before any relative lookup below runs
        // through the same service.
        FamilyMemberService fms = new FamilyMemberService(ActivityStack.getInstance());
        fms.db.save(bList);
        fms.db.update(bList);

        NewFamilyTreeView tree = familyTreeView;
        // The first parsed member, whose father and mother ids are empty, becomes the centre of
        // the tree.
        FamilyMember root = bList.get(0);
        tree.memberService = fms;

        // reset the tree before laying out the new family
        tree.removeAllViews();
        // Every level bound is zeroed because the layout below centres on and widens these values;
        // bounds left from an earlier layout would shift the new one.
        for (int i = 0; i < tree.levelLeft.length; i++) {
            tree.levelLeft[i] = 0;
        }
        for (int i = 0; i < tree.levelRight.length; i++) {
            tree.levelRight[i] = 0;
        }
        // Member references, pairs and view lists are all cleared so relatives of an earlier root
        // do not remain in the lists that addAll appends to below.
        tree.selfMember = null;
        tree.parentMember = null;
        tree.paternalGrandparent = null;
        tree.maternalGrandparent = null;
        tree.children.clear();
        tree.youngerSiblings.clear();
        tree.olderSiblings.clear();
        tree.fatherSiblings.clear();
        tree.motherSiblings.clear();
        tree.selfPair = null;
        tree.selfView = null;
        tree.parentPair = null;
        tree.paternalGrandparentPair = null;
        tree.maternalGrandparentPair = null;
        tree.childPairs.clear();
        tree.childViews.clear();
        tree.olderSiblingPairs.clear();
        tree.olderSiblingViews.clear();
        tree.youngerSiblingPairs.clear();
        tree.youngerSiblingViews.clear();
        tree.motherSiblingPairs.clear();
        tree.motherSiblingViews.clear();
        tree.fatherSiblingPairs.clear();
        tree.fatherSiblingViews.clear();

        // load the relatives of the root member
        tree.selfMember = root;
        if (tree.selfMember != null) {
            // Marks the root as selected, then loads its spouse, children and parents; getChildren
            // gets an empty string here but a parent id when collecting fatherSiblings and
            // motherSiblings.
            tree.selfMember.selected = true;
            tree.memberService.loadSpouse(tree.selfMember);
            tree.children.addAll(tree.memberService.getChildren(tree.selfMember, ""));
            String fatherId = tree.selfMember.fatherId;
            String motherId = tree.selfMember.motherId;
            tree.parentMember = tree.memberService.getParent(fatherId, motherId);
            if (tree.parentMember != null) {
                FamilyMember father;
                FamilyMember mother;
                // A parent with sex "1" is taken as the father and its spouse as the mother; any
                // other value swaps the roles, so a parent with sex "2" gives father = its spouse.
                if ("1".equals(tree.parentMember.sex)) {
                    father = tree.parentMember;
                    mother = tree.parentMember.spouse;
                } else {
                    father = tree.parentMember.spouse;
                    mother = tree.parentMember;
                }
                // Each grandparent is looked up from that parent's own fatherId and motherId; that
                // side's siblings are collected only when the grandparent is found, passing the
                // root's fatherId or motherId as the second argument.
                if (father != null) {
                    String grandFatherId = father.fatherId;
                    String grandMotherId = father.motherId;
                    tree.paternalGrandparent = tree.memberService.getParent(grandFatherId, grandMotherId);
                    if (tree.paternalGrandparent != null) {
                        tree.fatherSiblings.addAll(tree.memberService.getChildren(tree.paternalGrandparent, fatherId));
                    }
                }
                if (mother != null) {
                    String grandFatherId = mother.fatherId;
                    String grandMotherId = mother.motherId;
                    tree.maternalGrandparent = tree.memberService.getParent(grandFatherId, grandMotherId);
                    if (tree.maternalGrandparent != null) {
                        tree.motherSiblings.addAll(tree.memberService.getChildren(tree.maternalGrandparent, motherId));
                    }
                }
            }
            tree.youngerSiblings.addAll(tree.memberService.getSiblings(tree.selfMember, false));
            tree.olderSiblings.addAll(tree.memberService.getSiblings(tree.selfMember, true));
        }

        // lay out the members level by level
        tree.layoutMembers(5, true, tree.children, tree.childPairs, tree.childViews);
        // Children are laid out first, on layout level 5, and their pairs feed updateLevelBounds
        // for level 4 on both sides before the root is placed.
        tree.updateLevelBounds(4, true, tree.childPairs);
        tree.updateLevelBounds(4, false, tree.childPairs);
        // The root is centred between the bounds at index 3; for example levelLeft[3] = 100,
        // levelRight[3] = 500, itemWidth = 100 and itemSpacing = 20 give center 300 and the pair
        // 240 and 360.
        int center = (tree.levelRight[3] + tree.levelLeft[3]) / 2;
        tree.selfPair = tree.createMemberPair(2, center, center - (tree.itemWidth + tree.itemSpacing) / 2,
                center + (tree.itemWidth + tree.itemSpacing) / 2, tree.selfMember);
        // The root's own view is the first of the pair when its sex is "1", otherwise the second.
        if ("1".equals(tree.selfMember.sex)) {
            tree.selfView = tree.selfPair.first;
        } else {
            tree.selfView = tree.selfPair.second;
        }
        List<Pair<View, View>> selfPairs = new ArrayList<>(1);
        selfPairs.add(tree.selfPair);
        tree.updateLevelBounds(3, true, selfPairs);
        tree.updateLevelBounds(3, false, selfPairs);
        // Index 3 is widened to cover index 2: levelLeft[3] keeps the smaller and levelRight[3]
        // the larger value, so 240 against 100 on the left leaves 100.
        if (tree.levelLeft[3] > tree.levelLeft[2]) {
            tree.levelLeft[3] = tree.levelLeft[2];
        }
        if (tree.levelRight[3] < tree.levelRight[2]) {
            tree.levelRight[3] = tree.levelRight[2];
        }
        // Older siblings go on the true side and younger siblings on the false side of layout
        // level 4, each widening index 3 on its own side only.
        tree.layoutMembers(4, true, tree.olderSiblings, tree.olderSiblingPairs, tree.olderSiblingViews);
        tree.updateLevelBounds(3, true, tree.olderSiblingPairs);
        tree.layoutMembers(4, false, tree.youngerSiblings, tree.youngerSiblingPairs, tree.youngerSiblingViews);
        tree.updateLevelBounds(3, false, tree.youngerSiblingPairs);
        if (tree.parentMember != null) {
            // The parent pair is centred on the left edge of the root's own view, using the same
            // first-or-second choice as selfView.
            int parentCenter = "1".equals(tree.selfMember.sex) ? tree.selfPair.first.getLeft() : tree.selfPair.second.getLeft();
            tree.parentPair = tree.createMemberPair(1, parentCenter, parentCenter - (tree.itemWidth + tree.itemSpacing) / 2,
                    parentCenter + (tree.itemWidth + tree.itemSpacing) / 2, tree.parentMember);
            List<Pair<View, View>> parentPairs = new ArrayList<>(1);
            parentPairs.add(tree.parentPair);
            tree.updateLevelBounds(2, true, parentPairs);
            tree.updateLevelBounds(2, false, parentPairs);
            // Index 2 is widened to cover index 1 the same way index 3 was widened to cover index
            // 2.
            if (tree.levelLeft[2] > tree.levelLeft[1]) {
                tree.levelLeft[2] = tree.levelLeft[1];
            }
            if (tree.levelRight[2] < tree.levelRight[1]) {
                tree.levelRight[2] = tree.levelRight[1];
            }
            View first = tree.parentPair.first;
            View second = tree.parentPair.second;
            // With both grandparents present, the paternal pair runs from one item width plus
            // spacing left of the parent's first view to that view's left edge; alone it is
            // centred there. Example: left 400, width plus spacing 120 gives 280 to 400 with both,
            // 340 to 460 alone.
            if (tree.paternalGrandparent != null) {
                int left;
                int right;
                int start;
                if (tree.maternalGrandparent != null) {
                    left = first.getLeft();
                    start = left - (tree.itemWidth + tree.itemSpacing);
                    right = left;
                } else {
                    left = first.getLeft();
                    start = left - (tree.itemWidth + tree.itemSpacing) / 2;
                    right = (tree.itemWidth + tree.itemSpacing) / 2 + left;
                }
                tree.paternalGrandparentPair = tree.createMemberPair(0, left, start, right, tree.paternalGrandparent);
            }
            // The maternal pair mirrors this from the parent's second view: with both present it
            // runs from that view's left edge to one item width plus spacing to its right,
            // otherwise it is centred there.
            if (tree.maternalGrandparent != null) {
                int left;
                int start;
                int end;
                if (tree.paternalGrandparent != null) {
                    left = second.getLeft();
                    end = tree.itemWidth + tree.itemSpacing + left;
                    start = left;
                } else {
                    left = second.getLeft();
                    start = left - (tree.itemWidth + tree.itemSpacing) / 2;
                    end = (tree.itemWidth + tree.itemSpacing) / 2 + left;
                }
                tree.maternalGrandparentPair = tree.createMemberPair(0, left, start, end, tree.maternalGrandparent);
            }
        }
        // motherSiblings go on the true side and fatherSiblings on the false side of layout level
        // 3, each widening index 2; without a parent both lists are still empty from the reset.
        tree.layoutMembers(3, true, tree.motherSiblings, tree.motherSiblingPairs, tree.motherSiblingViews);
        tree.updateLevelBounds(2, true, tree.motherSiblingPairs);
        tree.layoutMembers(3, false, tree.fatherSiblings, tree.fatherSiblingPairs, tree.fatherSiblingViews);
        tree.updateLevelBounds(2, false, tree.fatherSiblingPairs);
        // invalidate asks Android to redraw the tree with the new positions.
        tree.invalidate();

        familyTreeView.setShowBottomSpouse(true);
        familyTreeView.setOnFamilyClickListener(familyClickListener);

        // A new PageManager is attached to this activity, and each click attaches another fresh
        // one.
        PageManager manager = new PageManager();
        manager.attach(this);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new TopologyPresenterFactory();
    }

    /**
     * Shows the clicked member's memberName as a short toast, then attaches a new PageManager to
     * the activity.
     */
    private OnFamilyClickListener familyClickListener = new OnFamilyClickListener() {
        @Override
        public void onFamilyClick(FamilyMember member) {
            DialogUtils.showShortToast(TopologyActivity.this, member.memberName);
            PageManager manager = new PageManager();
            manager.attach(TopologyActivity.this);
        }
    };
}
