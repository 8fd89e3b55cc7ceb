/*
 * Keeps the tab containers in insertion order and tracks the selected one by both position and id.
 * Selecting restyles the previous tab as normal and the new one as selected; id-based calls map to
 * a position through indexOfId, whose fallback to 0 sends an unknown id to the first tab.
 */
package com.huawei.wallet.customview.buttonnavigationbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有的Button
 */
class ButtonContainerList
{
    public  final List<ButtonContainer> containers;
    /**
     * -1 until the first valid select; both fields change together.
     */
    public int currentId = -1;
    public int currentPos = -1;

    public ButtonContainerList(int total)
    {
        containers = new ArrayList<>(total);
    }

    public void add(ButtonContainer cfg)
    {
        containers.add(cfg);
    }

    public int getCurrentId()
    {
        return currentId;
    }

    public int getCurrentPos()
    {
        return currentPos;
    }

    /**
     * @param id
     * @return the position of the container with this id, or 0 if none matches
     */
    public final int indexOfId(int id)
    {
        for (int i=0; i<containers.size(); i++)
        {
            if (containers.get(i).getId() == id)
            {
                return i;
            }
        }

        return 0;
    }

    public int size()
    {
        return containers.size();
    }

    public void performCurrentAction()
    {
        // Needs a selection first; with currentPos still -1 the list lookup throws.
        containers.get(currentPos).performAction();
    }

    /**
     * 执行TextView 刷新
     */
    public void refreshTitles()
    {
        for (ButtonContainer container : containers)
        {
            container.updateTitle();
        }
    }

    /**
     * @param position position 是Container的下标
     */
    public void select(int position)
    {
        // Out-of-range positions, including any position on an empty list, are ignored and keep
        // the current selection.
        if ((position >= 0) && (position < containers.size()))
        {
            // Only an existing selection is reset to normal; selecting the current tab again
            // reapplies its selected style.
            if (currentPos>=0)
            {
                containers.get(currentPos).setNormalStyle();
            }

            currentPos = position;
            currentId = containers.get(currentPos).getId();
            containers.get(currentPos).setSelectedStyle();
        }
    }

    /**
     * @param id 是Config的ID
     */
    public void selectById(int id)
    {
        select(indexOfId(id));
    }

    public void setRedPointById(int id, int visibility)
    {
        int position = indexOfId(id);
        containers.get(position).setRedPointVisibility(visibility);
    }

    public void setRedPointByPos(int position, int visibility)
    {
        containers.get(position).setRedPointVisibility(visibility);
    }

    /**
     * call setCount的入口1
     * @param id
     * @param value
     */
    public void setCountById(int id, int value)
    {
        int position = indexOfId(id);
        setCountByPos(position, value);
    }

    /**
     * call setCount的入口2
     * @param position
     * @param value
     */
    public void setCountByPos(int position, int value)
    {
        // Positions outside the list are ignored, so no badge changes.
        if ((position < 0) || (position >= containers.size()))
        {
            return;
        }
        containers.get(position).setCount(value);
    }
}
