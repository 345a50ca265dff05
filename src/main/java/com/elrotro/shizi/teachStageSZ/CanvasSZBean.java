/*
 * Holds the settings CanvasSZ reads in its constructor: the background image path, the foreground
 * image path whose pixels get erased, the brush radius, the brush speed and the stroke points.
 */
package com.elrotro.shizi.teachStageSZ;

import com.badlogic.gdx.math.Vector2;

public class CanvasSZBean
{
    /** 背景图片 */
    private String pyBgImg;
    /** 描字初始图片 */
    private String pyFgImg;
    /** 粗细 */
    private int radius;
    /** 速度 */
    private float speed;
    /** 路线 */
    private Vector2[][] points;

    public String getPyBgImg()
    {
        return pyBgImg;
    }

    public void setPyBgImg(String pyBgImg)
    {
        this.pyBgImg = pyBgImg;
    }

    public String getPyFgImg()
    {
        return pyFgImg;
    }

    public void setPyFgImg(String pyFgImg)
    {
        this.pyFgImg = pyFgImg;
    }

    /**
     * The radius is in pixmap pixels; fillCircle uses it, so each brush mark is 2*radius wide.
     */
    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    /**
     * The speed is distance along the curve per second, in the same units as the points.
     */
    public float getSpeed()
    {
        return speed;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    /**
     * Returns the stored array itself; CanvasSZ keeps this reference, so changing
     * points[stroke][point] here also changes the canvas's path.
     */
    public Vector2[][] getPoints()
    {
        return points;
    }

    public void setPoints(Vector2[][] points)
    {
        this.points = points;
    }

}
