/*
 * Holds static lookup tables for the category screens: parallel lists of category names and feed
 * URLs, an icon table read by CategoryAdapter, and a process-wide loaded flag. All members are
 * static, so every caller shares them and they are built once when the class loads. The name and
 * URL lists are fixed in size and order. The icon table is indexed by list position rather than
 * matched to a name.
 */
package org.jaltenor.whatsapp.util;

import java.util.Arrays;
import java.util.List;

import org.jaltenor.whatsapp.R;

public class VideoData {

    /**
     * Static and mutable, starting false; its value is shared by all code in the process.
     */
    public static boolean loaded = false;

    /**
     * Holds 32 names in the same order as categoryUrls, so index i of one matches index i of the
     * other. Arrays.asList gives a fixed-size list: add or remove throws
     * UnsupportedOperationException, while set still works.
     */
    public static final List<String> categoryNames = Arrays

            .asList("Hollywood", "February Days Celebration", "Mr. Bean", "Animated", "Arman", "Album Mix", "All time Mix", "Birthday", "Bollywood Dialouge", "Diwali", "English", "Female", "Funny", "Hit Song", "Love", "Male Version", "Marathi", "Punjabi", "Remix Song", "Romantic Song", "Sad Song", "Tamil song", "Wedding Song", "Bhojpuri", "Christmas", "Good Night", "Good Morning", "Gujrati Song", "Kannad", "Krishna", "Anniversary", "Happy Birthday");

    /**
     * Feed address for each category: 32 entries paired by index with categoryNames, so a new
     * category needs an entry at the same index in both lists.
     */
    public static final List<String> categoryUrls = Arrays

            .asList("http://statusfeed.example/data/videostatusapi_new_databse/v_hollywood_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_feb_day_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_mr_bean_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_animated_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_arman_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/album_mix_fgvklfjtroivfk.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/all_time_mix_fbghbuyjnu.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/birthday_status_saxdw.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/bollywood_iluikunuyj.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/diwali_hnyunjy.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/english_phlptbhl.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/female_status_nypnhlth.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/funny_status_gbgbpgfb.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/hit_song_status_fbtrbgb.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/love_mix_hnyunhyny.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/male_status_rtgbtrgbtr.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/marathi_status_ghnttbtpgb.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/punjabi_status_gbtbt.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/remix_gbtb.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/romentic_status_fvbefve.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/sad_status_fbrtb.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/tamil_fvdwcsaa.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/wedding_status_sxdasa.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_bhojpuri_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_christmas_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_good_night_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_goodmorning_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_gujarati_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_kannada_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_krishna_status.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_anniversary_status_asdwexss.php",
                    "http://statusfeed.example/data/videostatusapi_new_databse/v_happy_birthday_status_sdvcded.php");


    /**
     * Holds 38 drawable ids boxed as Integer, which Glide loads as resource ids. Only the first 14
     * entries differ; indexes 14 to 37 all hold the love drawable. CategoryAdapter shows at most
     * 15 cards, so it reaches indexes 0 to 14 only. The array reference and its slots are not
     * final, so any code can replace icons at run time.
     */
    public static Integer[] categoryIcons = new Integer[]{

            R.drawable.love,R.drawable.sad,R.drawable.punjabi,
            R.drawable.hit,R.drawable.funny,R.drawable.goodmorning,
            R.drawable.romantic,R.drawable.animated,R.drawable.old,
            R.drawable.gujarati,R.drawable.male,R.drawable.dance,
            R.drawable.inspiration, R.drawable.emotional,

            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love,
            R.drawable.love,R.drawable.love,R.drawable.love


    };





}
