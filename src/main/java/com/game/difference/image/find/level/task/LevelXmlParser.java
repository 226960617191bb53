package com.game.difference.image.find.level.task;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import spot.the.room.R;

/**
 * Builds levels from R.xml.point_record: each <record> element is one level with exactly five
 * points.
 */
public class LevelXmlParser {

    private Context context;
    private LevelDatabase dbHelper;
    private List<Level> levels;

    public LevelXmlParser(Context context) {
        this.context = context;
        // DataBase Helper
        dbHelper = LevelDatabase.getInstance(this.context);
        // list of level
        levels = new ArrayList<>();
    }

    public List<Level> parse(){
        // xml file with levels
        XmlResourceParser parser = context.getResources().getXml(R.xml.point_record);
        // Any error stops reading but still returns the levels added before it. The list is never
        // null.
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                // one record describes one level
                if(eventType == XmlPullParser.START_TAG && parser.getName().equals("record")){
                    // level number
                    int numberLevel    = Integer.parseInt(parser.getAttributeValue(null, "level_number"));

                    // level is complete
                    int complete = Integer.parseInt(parser.getAttributeValue(null, "level_complete"));
                    // Any positive value counts as complete; 0 or a negative value does not.
                    boolean isComplete = (complete > 0);

                    // level is open
                    int open = Integer.parseInt(parser.getAttributeValue(null, "level_open"));

                    // points of level
                    PointDifference[] points = new PointDifference[5];
                    // Always five points, read from point_found_1..5, point_x_1..5 and
                    // point_y_1..5. A missing or non-numeric value throws NumberFormatException,
                    // which lands in the Throwable branch.
                    for (int i = 0; i < 5; i++) {
                        PointDifference point = new PointDifference();
                        int pointNumber = (i+1);

                        // is point found? :)
                        int isFound = Integer.parseInt(parser.getAttributeValue(null, ("point_found_" + pointNumber)));
                        point.setFound((isFound > 0));
                        // coordinate X of point
                        isFound = Integer.parseInt(parser.getAttributeValue(null, ("point_x_" + pointNumber)));
                        point.setPointX(isFound);
                        // coordinate Y of point
                        isFound = Integer.parseInt(parser.getAttributeValue(null, ("point_y_" + pointNumber)));
                        point.setPointY(isFound);
                        points[i] = point;
                    }

                    // create level from xml resource file point_record.xml
                    Level level = new Level();
                    level.setLevelNumber(numberLevel); // Unique number level
                    level.setComplete(isComplete); // level complete
                    level.setPoints(points); // points on level
                    // Open state depends only on the level number: levels 1 to 5 start open, level
                    // 6 and above start closed.
                    if(numberLevel <= 5){
                        level.setOpen(true); // first five level open
                    }else{
                        level.setOpen(false);
                    }

                    // add level to list
                    levels.add(level);
                }
                // next event
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException  e) {
            e.printStackTrace();
            Log.d(DatabaseInitTask.class.getSimpleName(), "************************* XmlPullParserException");
        } catch (Throwable e) {
            // any other parse error is ignored, levels parsed so far are returned
        } finally {
            // Runs on success and on every error path, so the resource parser is always released.
            parser.close();
        }
        // Returns the field list itself; a second parse on the same object appends every level
        // again, giving duplicates.
        return levels;
    }
}
