-- Source of assets/data/garbage_paths.db, the table of known app folders that GarbagePathDB reads.
-- Remake the database with: rm -f assets/data/garbage_paths.db && sqlite3 assets/data/garbage_paths.db < db/garbage_paths.sql
-- filePath is relative to the external storage root; garbagetype "TYPE_AD" puts a folder in the app's ad
-- group, any other value in its cache group; package "unknow" holds ad folders of no particular app.
PRAGMA user_version = 1;

CREATE TABLE app_info_clean (
    id INTEGER PRIMARY KEY,
    packageName TEXT,
    appName TEXT
);

CREATE TABLE file_path_info_clean (
    id INTEGER PRIMARY KEY,
    packageName TEXT,
    appName TEXT,
    garbagetype TEXT,
    garbagename TEXT,
    filePath TEXT
);

INSERT INTO app_info_clean (id, packageName, appName) VALUES
    (1, 'com.tencent.mm', '微信'),
    (2, 'com.tencent.mobileqq', 'QQ'),
    (3, 'com.sina.weibo', '微博'),
    (4, 'com.taobao.taobao', '淘宝'),
    (5, 'com.baidu.searchbox', '百度'),
    (6, 'unknow', '其他');

INSERT INTO file_path_info_clean (id, packageName, appName, garbagetype, garbagename, filePath) VALUES
    (1, 'com.tencent.mm', '微信', 'TYPE_CACHE', '日志文件', 'Tencent/MicroMsg/xlog'),
    (2, 'com.tencent.mm', '微信', 'TYPE_CACHE', '崩溃日志', 'Tencent/MicroMsg/crash'),
    (3, 'com.tencent.mm', '微信', 'TYPE_AD', '广告页面缓存', 'Tencent/MicroMsg/sns_ad_landingpages'),
    (4, 'com.tencent.mobileqq', 'QQ', 'TYPE_CACHE', '日志文件', 'Tencent/msflogs'),
    (5, 'com.tencent.mobileqq', 'QQ', 'TYPE_AD', '广告缓存', 'Tencent/MobileQQ/qbiz'),
    (6, 'com.sina.weibo', '微博', 'TYPE_CACHE', '图片缓存', 'sina/weibo/.weibo_pic_new'),
    (7, 'com.sina.weibo', '微博', 'TYPE_AD', '广告图片', 'sina/weibo/.ad'),
    (8, 'com.taobao.taobao', '淘宝', 'TYPE_CACHE', '图片缓存', 'taobao/imagecache'),
    (9, 'com.baidu.searchbox', '百度', 'TYPE_CACHE', '缓存', 'baidu/searchbox/cache'),
    (10, 'unknow', '其他', 'TYPE_AD', '广告缓存', '.adcache');
