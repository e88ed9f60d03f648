-- Seed rows for a first login: admin / admin123 (user 1), its department, a role holding every menu.
INSERT IGNORE INTO sys_dept (id, name, simple_name, order_num, create_user_id, last_update_user_id, create_time, update_time, del_flag, parent_id, web_site, concat_people, concat_phone, concat_mail, concat_address, type)
VALUES (1, '总部', '总部', 0, 1, 1, 1735689600000, 1735689600000, '0', 0, '', '', '', '', '', '');
INSERT IGNORE INTO sys_user (id, username, realname, id_card_no, eid_code, mail, password, salt, phone, avatar, label, dept_id, create_time, update_time, del_flag, create_user_id, last_update_user_id)
VALUES (1, 'admin', '超级管理员', '', '', 'admin@example.com', '$2a$10$FNYl9vPzRg76aBBJPL4GXunR4ZukNbvIUM2okkwTyKZDmGD1r7nXO', '', '13800000000', '', '', 1, 1735689600000, 1735689600000, '0', 1, 1);
INSERT IGNORE INTO sys_role (id, role_name, role_code, role_desc, create_time, update_time, del_flag, create_user_id, last_update_user_id)
VALUES (1, '超级管理员', 'ROLE_ADMIN', '拥有全部菜单', 1735689600000, 1735689600000, '0', 1, 1);
INSERT IGNORE INTO sys_role_dept (id, role_id, dept_id) VALUES (1, 1, 1);
INSERT IGNORE INTO sys_user_role (id, user_id, role_id) VALUES (1, 1, 1);
INSERT IGNORE INTO sys_menu (id, parent_id, name, permission, path, component, icon, sort, type, del_flag, create_time, update_time, create_user_id, last_update_user_id) VALUES
(1, -1, '系统管理', '', '/sys', 'Layout', 'setting', 1, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(2, 1, '用户管理', 'sys_user_view', 'user', 'views/sys/user/index', 'user', 1, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(3, 1, '机构管理', 'sys_dept_view', 'dept', 'views/sys/dept/index', 'tree', 2, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(4, 1, '角色管理', 'sys_role_view', 'role', 'views/sys/role/index', 'peoples', 3, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(5, 1, '菜单管理', 'sys_menu_view', 'menu', 'views/sys/menu/index', 'menu', 4, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(6, 1, '应用管理', 'sys_app_view', 'app', 'views/sys/app/index', 'app', 5, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(7, 1, '字典管理', 'sys_dict_view', 'dict', 'views/sys/dict/index', 'dict', 6, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(8, 1, '日志管理', 'sys_log_view', 'log', 'views/sys/log/index', 'log', 7, 'MENU', '0', 1735689600000, 1735689600000, 1, 1),
(9, 2, '新增用户', 'sys_user_add', '', '', '', 1, 'BUTTON', '0', 1735689600000, 1735689600000, 1, 1);
INSERT IGNORE INTO sys_role_menu (id, role_id, menu_id) VALUES (1, 1, 1), (2, 1, 2), (3, 1, 3), (4, 1, 4), (5, 1, 5), (6, 1, 6), (7, 1, 7), (8, 1, 8), (9, 1, 9);
