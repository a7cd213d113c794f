package com.priterio.artlive_android;

/**
 * 承载Fragment页面的基类（AppCompatActivity 即 FragmentActivity）
 */
public class BasicFragmentActivity extends BasicActivity {
}
