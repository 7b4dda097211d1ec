package com.talvatia.smarthome.view.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Family tree drawn in four rows: row 0 the grandparents, 1 the parents (with the parents'
 * siblings), 2 the selected member (with its siblings), 3 its children. Each member is a card,
 * shown as a pair with its spouse: the husband's card first, the wife's second. TopologyActivity
 * fills the rows through createMemberPair and layoutMembers; levelLeft/levelRight hold each row's
 * left and right edge so far. Positions are set when a card is created (so getLeft() can be read at
 * once) and the whole tree is shifted into view when laid out.
 */
public class NewFamilyTreeView extends ViewGroup {

    public FamilyMemberService memberService;

    public final int[] levelLeft = new int[5];
    public final int[] levelRight = new int[5];

    public FamilyMember selfMember;
    public FamilyMember parentMember;
    public FamilyMember paternalGrandparent;
    public FamilyMember maternalGrandparent;
    public final List<FamilyMember> children = new ArrayList<>();
    public final List<FamilyMember> youngerSiblings = new ArrayList<>();
    public final List<FamilyMember> olderSiblings = new ArrayList<>();
    public final List<FamilyMember> fatherSiblings = new ArrayList<>();
    public final List<FamilyMember> motherSiblings = new ArrayList<>();

    public Pair<View, View> selfPair;
    public View selfView;
    public Pair<View, View> parentPair;
    public Pair<View, View> paternalGrandparentPair;
    public Pair<View, View> maternalGrandparentPair;
    public final List<Pair<View, View>> childPairs = new ArrayList<>();
    public final List<View> childViews = new ArrayList<>();
    public final List<Pair<View, View>> olderSiblingPairs = new ArrayList<>();
    public final List<View> olderSiblingViews = new ArrayList<>();
    public final List<Pair<View, View>> youngerSiblingPairs = new ArrayList<>();
    public final List<View> youngerSiblingViews = new ArrayList<>();
    public final List<Pair<View, View>> motherSiblingPairs = new ArrayList<>();
    public final List<View> motherSiblingViews = new ArrayList<>();
    public final List<Pair<View, View>> fatherSiblingPairs = new ArrayList<>();
    public final List<View> fatherSiblingViews = new ArrayList<>();

    /** Card width and the gap between cards, in pixels. */
    public final int itemWidth;
    public final int itemSpacing;
    private final int itemHeight;
    private final int rowSpacing;

    private boolean showBottomSpouse = true;
    private OnFamilyClickListener onFamilyClickListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int offsetX;

    public NewFamilyTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemWidth = (int) (72 * density);
        itemSpacing = (int) (16 * density);
        itemHeight = (int) (40 * density);
        rowSpacing = (int) (32 * density);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
        setWillNotDraw(false);
    }

    /**
     * Whether the children's row also shows their spouses (read when the row is laid out).
     */
    public void setShowBottomSpouse(boolean showBottomSpouse) {
        this.showBottomSpouse = showBottomSpouse;
    }

    public void setOnFamilyClickListener(OnFamilyClickListener listener) {
        this.onFamilyClickListener = listener;
    }

    /**
     * Adds the cards of member and its spouse in the given row: with a spouse the husband's card
     * is centred on start and the wife's on end; alone, the member's card is centred on center
     * (first for sex "1", otherwise second, the other side null).
     */
    public Pair<View, View> createMemberPair(int level, int center, int start, int end, FamilyMember member) {
        FamilyMember spouse = member.spouse;
        if (level == 3 && !showBottomSpouse) {
            spouse = null;
        }
        boolean male = "1".equals(member.sex);
        if (spouse == null) {
            View view = addCard(member, level, center);
            return male ? new Pair<View, View>(view, null) : new Pair<View, View>(null, view);
        }
        FamilyMember husband = male ? member : spouse;
        FamilyMember wife = male ? spouse : member;
        return new Pair<>(addCard(husband, level, start), addCard(wife, level, end));
    }

    /**
     * Lays out members in row level - 2, outwards from that row's edge: to the left of levelLeft
     * when left is true, to the right of levelRight otherwise. Each member's own card goes into
     * views and its pair into pairs.
     */
    public void layoutMembers(int level, boolean left, List<FamilyMember> members, List<Pair<View, View>> pairs, List<View> views) {
        int row = level - 2;
        int cursor = left ? levelLeft[row] : levelRight[row];
        for (FamilyMember member : members) {
            boolean withSpouse = member.spouse != null && (row != 3 || showBottomSpouse);
            int width = withSpouse ? 2 * itemWidth + itemSpacing : itemWidth;
            int pairStart = left ? cursor - itemSpacing - width : cursor + itemSpacing;
            int center = pairStart + width / 2;
            int half = (itemWidth + itemSpacing) / 2;
            Pair<View, View> pair = createMemberPair(row, center, center - half, center + half, member);
            pairs.add(pair);
            boolean male = "1".equals(member.sex);
            View own = withSpouse ? (male ? pair.first : pair.second) : (pair.first != null ? pair.first : pair.second);
            views.add(own);
            cursor = left ? pairStart : pairStart + width;
        }
    }

    /**
     * Moves the edge of row level - 1 out to the cards of pairs: the left edge when left is true,
     * the right edge otherwise.
     */
    public void updateLevelBounds(int level, boolean left, List<Pair<View, View>> pairs) {
        int row = level - 1;
        for (Pair<View, View> pair : pairs) {
            for (View view : new View[]{pair.first, pair.second}) {
                if (view == null) {
                    continue;
                }
                if (left) {
                    levelLeft[row] = Math.min(levelLeft[row], view.getLeft());
                } else {
                    levelRight[row] = Math.max(levelRight[row], view.getRight());
                }
            }
        }
    }

    private View addCard(final FamilyMember member, int level, int centerX) {
        TextView card = new TextView(getContext());
        card.setGravity(Gravity.CENTER);
        card.setSingleLine(true);
        card.setTextColor(Color.WHITE);
        card.setText(member.memberName);
        int color = "1".equals(member.sex) ? 0xFF2D8CF0 : "2".equals(member.sex) ? 0xFFE8619A : 0xFF8A8A8A;
        card.setBackgroundColor(member.selected ? 0xFFF5A623 : color);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFamilyClickListener != null) {
                    onFamilyClickListener.onFamilyClick(member);
                }
            }
        });
        int left = centerX - itemWidth / 2;
        int top = level * (itemHeight + rowSpacing);
        card.setTag(new int[]{left, top});
        addView(card, new LayoutParams(itemWidth, itemHeight));
        card.layout(left, top, left + itemWidth, top + itemHeight);
        return card;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minLeft = 0;
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            int[] position = (int[]) child.getTag();
            minLeft = i == 0 ? position[0] : Math.min(minLeft, position[0]);
            maxRight = Math.max(maxRight, position[0] + itemWidth);
            maxBottom = Math.max(maxBottom, position[1] + itemHeight);
        }
        int contentWidth = maxRight - minLeft + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(contentWidth, widthMeasureSpec);
        int height = resolveSize(maxBottom + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Centred when the tree is narrower than the view, otherwise starting at the left edge.
        offsetX = getPaddingLeft() - minLeft + Math.max(0, (width - contentWidth) / 2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] position = (int[]) child.getTag();
            int left = position[0] + offsetX;
            int top = position[1] + getPaddingTop();
            child.layout(left, top, left + itemWidth, top + itemHeight);
        }
    }

    /**
     * Lines join each couple and each couple to the couple of the row above it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        List<Pair<View, View>> pairs = new ArrayList<>();
        pairs.addAll(childPairs);
        pairs.addAll(olderSiblingPairs);
        pairs.addAll(youngerSiblingPairs);
        pairs.addAll(motherSiblingPairs);
        pairs.addAll(fatherSiblingPairs);
        for (Pair<View, View> pair : new Pair[]{selfPair, parentPair, paternalGrandparentPair, maternalGrandparentPair}) {
            if (pair != null) {
                pairs.add(pair);
            }
        }
        for (Pair<View, View> pair : pairs) {
            if (pair.first != null && pair.second != null && pair.first.getParent() == this) {
                float y = (pair.first.getTop() + pair.first.getBottom()) / 2f;
                canvas.drawLine(pair.first.getRight(), y, pair.second.getLeft(), y, linePaint);
            }
        }
        joinRows(canvas, parentPair, selfPair);
        joinRows(canvas, paternalGrandparentPair, parentPair);
        joinRows(canvas, maternalGrandparentPair, parentPair);
        for (Pair<View, View> child : childPairs) {
            joinRows(canvas, selfPair, child);
        }
        for (Pair<View, View> sibling : olderSiblingPairs) {
            joinRows(canvas, parentPair, sibling);
        }
        for (Pair<View, View> sibling : youngerSiblingPairs) {
            joinRows(canvas, parentPair, sibling);
        }
        for (Pair<View, View> sibling : fatherSiblingPairs) {
            joinRows(canvas, paternalGrandparentPair, sibling);
        }
        for (Pair<View, View> sibling : motherSiblingPairs) {
            joinRows(canvas, maternalGrandparentPair, sibling);
        }
        super.dispatchDraw(canvas);
    }

    private void joinRows(Canvas canvas, Pair<View, View> upper, Pair<View, View> lower) {
        if (upper == null || lower == null) {
            return;
        }
        View top = upper.first != null ? upper.first : upper.second;
        View bottom = lower.first != null ? lower.first : lower.second;
        if (top == null || bottom == null || top.getParent() != this || bottom.getParent() != this) {
            return;
        }
        float x1 = upper.first != null && upper.second != null ? (upper.first.getRight() + upper.second.getLeft()) / 2f : (top.getLeft() + top.getRight()) / 2f;
        float x2 = lower.first != null && lower.second != null ? (lower.first.getRight() + lower.second.getLeft()) / 2f : (bottom.getLeft() + bottom.getRight()) / 2f;
        canvas.drawLine(x1, top.getBottom(), x2, bottom.getTop(), linePaint);
    }
}
