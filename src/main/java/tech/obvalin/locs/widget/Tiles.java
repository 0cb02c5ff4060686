/*
 * Lays out up to five image tiles in a mosaic on a background strip and loads each tile's picture
 * with Picasso. setTiles builds a tree of Group and Cell objects for the tile count. layoutGroup
 * then walks the tree recursively, sizing nested LinearLayouts and adding one ImageView per cell
 * through addTile, with tags counting up from 2000 in tree order. List entries are then matched to
 * views by tag. Because sizes come from the view's current width and height, onSizeChanged posts a
 * rebuild whenever the size changes.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.Badge;

import java.util.ArrayList;
import java.util.List;

import tech.obvalin.locs.R;

public class Tiles extends FrameLayout {

    /**
     * Holds the list last passed to setTiles; onSizeChanged rebuilds from it, and only its first
     * five entries get views.
     */
    public List<Badge> tiles;
    public int measuredWidth;
    /**
     * Attached to every tile addTile creates, so it must be set before setTiles or a later rebuild
     * to reach the tiles; a clicked view's tag minus 2000 is the tile's list index.
     */
    public View.OnClickListener clickListener;

    public Tiles(Context context) {
        super(context);
    }

    public Tiles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(OnClickListener clickListener, OnClickListener onClickListener) {
        this.clickListener = clickListener;
    }

    public void setTiles(List<Badge> tiles) {
        this.tiles = tiles;
        removeAllViews();
        // At most five tiles are laid out, and the list must not be null, since size() is called
        // on it.
        int tilesCount = Math.min(tiles.size(), 5);

        Group groupFinal = new Group(0); // Horizontal

        // One tile becomes a single small cell filling the width, and two give a big square cell
        // followed by a small one. Three or more put one small cell on the left and a vertical
        // group of two rows on the right. The first row holds (n-1)/2 cells and the second the
        // rest, so five tiles make 1 + 2 + 2 and four make 1 + 1 + 2.
        if (tilesCount > 0) {
            if (tilesCount == 1) {
                Cell cell = new Cell(2);
                cell.last = true;
                groupFinal.cells.add(cell);
            } else if (tilesCount == 2) {
                groupFinal.cells.add(new Cell(1));
                Cell cell = new Cell(2);
                cell.last = true;
                groupFinal.cells.add(cell);
            } else {
                Cell cell = new Cell(2);
                groupFinal.cells.add(cell);

                Group subGroup = new Group(1); // Vertical
                // cursor counts the cells placed so far, so the cell at index tilesCount-1 gets
                // the last flag.
                int cursor = 1;

                Group vSubGroup = new Group(0);
                for (int i = 0; i < (tilesCount - 1) / 2; ++i) {
                    vSubGroup.cells.add(new Cell(2));
                    ++cursor;
                }
                subGroup.subGroups.add(vSubGroup); //Horizontal

                int subCount = tilesCount - 1 - (tilesCount - 1) / 2;

                vSubGroup = new Group(0);
                if (subCount % 2 == 0) {
                    for (int i = 0; i < subCount; ++i) {
                        final Cell subCell = new Cell(2);

                        if (cursor == tilesCount - 1)
                            subCell.last = true;
                        vSubGroup.cells.add(subCell);
                        ++cursor;
                    }
                } else {
                    for (int i = 0; i < subCount; ++i) {
                        final Cell subCell = new Cell(2);

                        if (cursor == tilesCount - 1)
                            subCell.last = true;
                        vSubGroup.cells.add(subCell);
                        ++cursor;
                    }
                }
                subGroup.subGroups.add(vSubGroup); //Horizontal
                groupFinal.subGroups.add(subGroup);
            }
        }

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LinearLayout verticalLinearLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams linearLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(linearLParams);
        verticalLinearLayout.setLayoutParams(linearLParams);
        verticalLinearLayout.setGravity(Gravity.CENTER);
        verticalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.city_bg_mini);
        // Alpha 100 out of 255 draws the background at about 39% opacity.
        drawable.setAlpha(100);
        ViewCompat.setBackground(verticalLinearLayout, drawable);

        int widthAndHeight = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        if (this.tiles.size() != 0) {
            // getWidth and getHeight are 0 before layout, so calling this method before the view
            // is measured produces zero-size tiles, which onSizeChanged builds again once it is.
            measuredWidth = getWidth();
            // Tags start at 2000, matching the offset findViewWithTag uses below.
            layoutGroup(groupFinal, verticalLinearLayout, widthAndHeight, measuredWidth, getHeight(), 2000);
        }

        this.addView(verticalLinearLayout);

        for (int i = 0; i < tiles.size(); ++i) {
            ImageView image = this.findViewWithTag(i + 2000);
            // Entries past the fifth have no view and are skipped, as are those with empty text;
            // the text is the image location handed to Picasso, and fit sizes the image to the
            // tile.
            if (!tiles.get(i).text.equals("") && image != null) {
                RequestCreator request = Picasso.get().load(tiles.get(i).text);
                request.fit();
                request.centerCrop(Gravity.CENTER);
                request.into(image, null);
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (tiles != null) {
            // The rebuild is posted so it runs after the current layout pass instead of removing
            // and adding children in the middle of it.
            post(new Runnable() {
                @Override
                public void run() {
                    setTiles(tiles);
                }
            });
        }
    }

    /**
     * Returns the next unused tag. A sub-group gets the height divided by the number of sub-groups
     * and a width of that number times the small width. With five tiles at 1000×400, the left cell
     * gets 500×400, the right column of 500×400 splits into two 500×200 rows, and each row holds
     * two 250×200 tiles tagged 2001 to 2004.
     */
    public final int layoutGroup(Group group, LinearLayout layout, int defaultWidth, int width, int height, int i) {
        int childrenCount = group.subGroups.size();

        int smallCount = 0;
        int bigCount = 0;
        for (int ii = 0; ii < group.cells.size(); ++ii) {
            if (group.cells.get(ii).type == 2) //small
                ++smallCount;
            else if (group.cells.get(ii).type == 1) //big
                ++bigCount;
        }
        int childLen = smallCount + childrenCount;

        // Big cells are squares of the group height unless they would overflow the width, in which
        // case they take half of it. Two tiles at 1000×400 give a 400×400 big cell, and the small
        // cell gets (1000−400)/1 = 600×400.
        int bigWidth = bigCount * height > width ? width / 2 : height;
        int smallWidth;
        if (childLen != 0) {
            // Small cells and sub-groups share the width left after big cells equally; a group
            // with neither gets 0.
            smallWidth = (width - (bigCount * bigWidth)) / childLen;
        } else {
            smallWidth = 0;
        }

        for (int ii = 0; ii < group.cells.size(); ++ii) {
            if (group.cells.get(ii).type == 1) { // Big
                i = addTile(bigWidth, bigWidth, defaultWidth, layout, group.cells.get(ii).last, i);
            } else if (group.cells.get(ii).type == 2) { // Small
                i = addTile(smallWidth, height, defaultWidth, layout, group.cells.get(ii).last, i);
            }
        }

        if (group.subGroups.size() != 0) {
            int h = height / group.subGroups.size();
            for (int j = 0; j < group.subGroups.size(); ++j) {
                int barSubHealth = group.subGroups.get(j).orientation;
                int w = group.subGroups.size() * smallWidth;

                LinearLayout layarLL = new LinearLayout(getContext());
                LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(w, h);
                layarLL.setLayoutParams(wParams);
                layarLL.setGravity(Gravity.CENTER);
                // Group orientation values 0 and 1 are LinearLayout.HORIZONTAL and VERTICAL.
                layarLL.setOrientation(barSubHealth);
                i = layoutGroup(group.subGroups.get(j), layarLL, defaultWidth, w, h, i);
                layout.addView(layarLL);
            }
        }
        return i;
    }

    public final int addTile(int width, int height, int defaultWidth, LinearLayout layout, boolean last, int i) {
        ImageView tile = new ImageView(this.getContext());
        tile.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The tag is the current counter boxed as an Integer; the caller continues from the
        // incremented value returned.
        tile.setTag(i++);
        tile.setOnClickListener(clickListener);

        layout.addView(tile);
        return i;
    }

    /**
     * Node of the layout tree: its cells are placed first, then each sub-group as a nested
     * LinearLayout.
     */
    private class Group {
        public int orientation;
        public List<Group> subGroups;
        public List<Cell> cells;

        public Group(int orientation) {
            this.orientation = orientation;
            subGroups = new ArrayList<>();
            cells = new ArrayList<>();
        }
    }

    private class Cell {
        /**
         * 1 marks a big square cell and 2 a small one; last is set on the cell holding the final
         * tile.
         */
        public int type;
        public boolean last;

        public Cell(int type) {
            this.type = type;
            last = false;
        }
    }
}
