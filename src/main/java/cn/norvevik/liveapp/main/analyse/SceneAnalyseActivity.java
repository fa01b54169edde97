package cn.norvevik.liveapp.main.analyse;

import android.support.v7.app.AppCompatActivity;

/**
 * 统计分析Activity
 */
public class SceneAnalyseActivity extends AppCompatActivity {
}
