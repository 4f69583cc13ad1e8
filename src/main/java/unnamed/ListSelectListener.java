package unnamed;

/**
 * 列表选择监听器
 * 
 * 当用户选择一个任务时，记录选中的索引，清空任务页面并重新放入任务选择行
 */
final class ListSelectListener implements SelectionListener {

    /** 配置面板实例 */
    private ConfigPanel panel;
    /** 页面内容容器 */
    private final Panel pageContent;
    /** 任务选择行 */
    private final Panel taskPanel;

    /**
     * 列表选择监听器构造函数
     * 
     * @param panel 配置面板实例
     * @param pageContent 页面内容容器
     * @param taskPanel 任务选择行
     */
    ListSelectListener(ConfigPanel panel, Panel pageContent, Panel taskPanel) {
        this.panel = panel;
        this.pageContent = pageContent;
        this.taskPanel = taskPanel;
    }

    /**
     * 处理项目选择事件
     * 
     * @param selectedIndex 被选择的列表项索引
     */
    public final void onSelect(int selectedIndex) {
        // 设置当前选中的任务索引
        ConfigPanel.setSelectedIndex(this.panel, selectedIndex);
        
        // 清除页面内容
        this.pageContent.removeAll();
        
        // 将任务选择行添加到页面内容中
        this.pageContent.add(this.taskPanel);
        
        // 刷新页面内容
        this.pageContent.refresh();
    }
}
