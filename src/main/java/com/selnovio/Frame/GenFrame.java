/*
 * Desktop window that shows generator settings loaded from properties and, on a button click,
 * generates entity, key and persistence classes plus a batis XML mapper from a PDM model. The
 * constructor applies the Substance skin, loads the settings map and builds the fixed-layout form.
 * The button listener captures that same map and passes it to genEntity. The text fields are
 * read-only, so generation uses the loaded map and nothing typed. genEntity validates the
 * settings, chooses the tables, derives the output directories and then runs the generators.
 */
package com.selnovio.Frame;

import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.generate.GenEntity;
import com.selnovio.autocode.generate.GenIBatisXml;
import com.selnovio.autocode.generate.GenMyBatisXml;
import com.selnovio.autocode.util.PdmParse;
import com.selnovio.autocode.util.PropertiesUtil;
import com.selnovio.autocode.util.StringUtil;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SubstanceCeruleanLookAndFeel;

/**
 * 生成entity
 *
 */
public class GenFrame {
	/**
	 * initialize creates the frame and all fields; each text field is non-editable and only shows
	 * a value from the settings map.
	 */
	private JFrame frame;
	private JTextField pdmtext;//pdm路径
	private JTextField entitytext;
	private JTextField xmltext;
	private JTextField packageHeadName;
	private JTextField tabletext;//表名 可为空
	private JTextField batistype;
	private JTextField jdbctype;
	/**
	 * 主类
	 */
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread. If the constructor fails, it
		// first shows its own error dialog, and the exception is then wrapped again here with its
		// message.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					GenFrame window = new GenFrame();
					window.frame.setVisible(true);
				} catch (Exception e) {
					throw new RuntimeException("界面加载失败"+e.getMessage());
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public GenFrame() {
		try {
			// The skin must be installed before initialize creates the frame, because the
			// decoration flags only affect windows created after them.
			addSkin();
			Map<String, String> fileProMap = PropertiesUtil.readProp();
			// A missing or empty settings map aborts before any form is built.
			if(StringUtil.isNull(fileProMap)||fileProMap.size()==0){
				throw new RuntimeException("获取属性失败");
			}
			initialize(fileProMap);
		} catch (Exception e) {
			// If the failure came before initialize assigned frame, the dialog has no owner
			// window. The exception is then rethrown to the caller.
			JOptionPane.showMessageDialog(frame,"实体生成失败:"+e.getMessage());
			throw new RuntimeException("生成实体失败:"+e.getMessage());
		}
	}
	//加载皮肤
	private void addSkin(){
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		SubstanceLookAndFeel substanceLookAndFeel=new SubstanceCeruleanLookAndFeel();
		try {
			UIManager.setLookAndFeel(substanceLookAndFeel);
		} catch (UnsupportedLookAndFeelException e) {
			// A rejected look and feel becomes an unchecked exception, which the constructor
			// reports in a dialog.
			throw new RuntimeException("增加皮肤错误:"+e.getMessage());
		}
	}
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize(final Map<String, String> fileProMap) {
		// All seven keys must be present. A missing key yields null, and trim() then throws a
		// NullPointerException, which the constructor's catch reports.
		String pdmPath = fileProMap.get("pdmPath").trim();
		String entityPath = 	fileProMap.get("entityPath").trim();
		String packageName = fileProMap.get("packageName").trim();
		String xmlPath = fileProMap.get("xmlPath").trim();
		String dataType = fileProMap.get("batisType").trim();
		String jdbcType = fileProMap.get("jdbcType").trim();
		String tableName = fileProMap.get("tableName").trim();
		
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBackground(Color.WHITE);
		frame.setForeground(Color.WHITE);
		// The icon image is looked up as a classpath resource under the Substance package path.
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(GenFrame.class.getResource("/org/pushingpixels/substance/internal/contrib/randelshofer/quaqua/images/color_wheel.png")));
		frame.setTitle("实体生成器");
		frame.setBounds(100, 100, 475, 388);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout every component is placed by its absolute bounds, and the frame
		// cannot be resized. Changing the window size therefore means adjusting those bounds by
		// hand.
		frame.getContentPane().setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setBounds(0, 0, 459, 362);
		frame.getContentPane().add(panel);
		panel.setLayout(null);	
		
		JLabel lbl_pdm = new JLabel("PDM文件路径");
		lbl_pdm.setForeground(Color.BLUE);
		lbl_pdm.setFont(new Font("宋体", Font.PLAIN, 13));
		lbl_pdm.setBackground(Color.BLUE);
		lbl_pdm.setBounds(32, 61, 83, 28);
		panel.add(lbl_pdm);
		
		pdmtext = new JTextField();
		pdmtext.setFont(new Font("宋体", Font.PLAIN, 14));
		pdmtext.setEditable(false);
		pdmtext.setBackground(new Color(255, 255, 255));
		pdmtext.setToolTipText("pdm文件路径");
		pdmtext.setBounds(123, 60, 336, 29);
		pdmtext.setText(pdmPath);
		pdmtext.setForeground(new Color(165, 42, 42));
		panel.add(pdmtext);
		pdmtext.setColumns(10);
		
		JLabel lbl_entity = new JLabel("实体路径");
		lbl_entity.setForeground(Color.BLUE);
		lbl_entity.setFont(new Font("宋体", Font.PLAIN, 13));
		lbl_entity.setBackground(Color.BLUE);
		lbl_entity.setBounds(52, 102, 61, 25);
		panel.add(lbl_entity);
		
		entitytext = new JTextField();
		entitytext.setFont(new Font("宋体", Font.PLAIN, 14));
		entitytext.setEditable(false);
		entitytext.setBackground(new Color(255, 255, 255));
		entitytext.setToolTipText("实体文件路径");
		entitytext.setForeground(new Color(165, 42, 42));
		entitytext.setColumns(10);
		entitytext.setBounds(123, 99, 336, 28);
		entitytext.setText(entityPath);
		panel.add(entitytext);
		
		packageHeadName = new JTextField();
		packageHeadName.setFont(new Font("宋体", Font.PLAIN, 14));
		packageHeadName.setEditable(false);
		packageHeadName.setBackground(new Color(255, 255, 255));
		packageHeadName.setToolTipText("包名头部");
		packageHeadName.setForeground(new Color(165, 42, 42));
		packageHeadName.setColumns(10);
		packageHeadName.setBounds(123, 137, 336, 30);
		packageHeadName.setText(packageName);
		panel.add(packageHeadName);
		
		JLabel label_package = new JLabel("包名头部(实体路径)");
		label_package.setForeground(Color.BLUE);
		label_package.setFont(new Font("宋体", Font.PLAIN, 13));
		label_package.setBackground(Color.BLUE);
		label_package.setBounds(0, 138, 122, 29);
		panel.add(label_package);
		
		JLabel lab_xmlpath = new JLabel("XML文件路径");
		lab_xmlpath.setForeground(Color.BLUE);
		lab_xmlpath.setFont(new Font("宋体", Font.PLAIN, 13));
		lab_xmlpath.setBackground(Color.BLUE);
		lab_xmlpath.setBounds(30, 176, 83, 29);
		panel.add(lab_xmlpath);
		
		xmltext = new JTextField();
		xmltext.setFont(new Font("宋体", Font.PLAIN, 14));
		xmltext.setEditable(false);
		xmltext.setBackground(new Color(255, 255, 255));
		xmltext.setToolTipText("XML文件路径");
		xmltext.setForeground(new Color(165, 42, 42));
		xmltext.setColumns(10);
		xmltext.setBounds(123, 175, 336, 30);
		xmltext.setText(xmlPath);
		panel.add(xmltext);
		
		JLabel label_tabletext = new JLabel("表名(多表以;隔开)");
		label_tabletext.setForeground(Color.BLUE);
		label_tabletext.setFont(new Font("宋体", Font.PLAIN, 13));
		label_tabletext.setBackground(Color.BLUE);
		label_tabletext.setBounds(10, 213, 112, 28);
		panel.add(label_tabletext);
		
		tabletext = new JTextField();
		tabletext.setFont(new Font("宋体", Font.PLAIN, 14));
		tabletext.setEditable(false);
		tabletext.setBackground(new Color(255, 255, 255));
		tabletext.setToolTipText("表名");
		tabletext.setForeground(new Color(165, 42, 42));
		tabletext.setColumns(10);
		tabletext.setBounds(123, 212, 336, 29);
		// An empty table name means every parsed table is generated. Several names are separated
		// by semicolons, each written as owner.table, which is how genEntity reads them.
		tabletext.setText(tableName);
		panel.add(tabletext);
		
		batistype = new JTextField();
		batistype.setFont(new Font("宋体", Font.PLAIN, 14));
		batistype.setEditable(false);
		batistype.setBackground(new Color(255, 255, 255));
		batistype.setToolTipText("batis类型");
		batistype.setForeground(new Color(165, 42, 42));
		batistype.setColumns(10);
		batistype.setBounds(123, 247, 336, 28);
		batistype.setText(dataType);
		panel.add(batistype);
		
		jdbctype = new JTextField();
		jdbctype.setFont(new Font("宋体", Font.PLAIN, 14));
		jdbctype.setEditable(false);
		jdbctype.setBackground(new Color(255, 255, 255));
		jdbctype.setToolTipText("pdm文件路径");
		jdbctype.setForeground(new Color(165, 42, 42));
		jdbctype.setColumns(10);
		jdbctype.setBounds(123, 280, 336, 29);
		jdbctype.setText(jdbcType);
		panel.add(jdbctype);

		JLabel lblBatis = new JLabel("batis类型");
		lblBatis.setForeground(Color.BLUE);
		lblBatis.setFont(new Font("宋体", Font.PLAIN, 13));
		lblBatis.setBackground(Color.BLUE);
		lblBatis.setBounds(48, 248, 61, 27);
		 panel.add(lblBatis);
		
		JLabel label_jdbctype = new JLabel("数据库类型");
		label_jdbctype.setForeground(Color.BLUE);
		label_jdbctype.setFont(new Font("宋体", Font.PLAIN, 13));
		label_jdbctype.setBackground(Color.BLUE);
		label_jdbctype.setBounds(46, 281, 71, 28);
		panel.add(label_jdbctype);
		
		JButton submit = new JButton("生成实体");
		submit.setFont(new Font("宋体", Font.PLAIN, 14));
		
		submit.setBackground(new Color(192, 192, 192));
		submit.setForeground(new Color(0, 0, 255));
		
		submit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This dialog is modal, so generation starts only after it is dismissed.
				// Generation then runs on the event dispatch thread, and the window does not
				// respond until it finishes.
				JOptionPane.showMessageDialog(frame,"生成实体中....请稍后");
				// A false return means a validation message was already shown. Exceptions from
				// genEntity are not caught here and propagate out of the listener.
				if(!genEntity(fileProMap)){
					JOptionPane.showMessageDialog(frame,"实体生成失败");
					return;
				}
				JOptionPane.showMessageDialog(frame,"实体生成成功");
			}
		});
		submit.setBounds(156, 324, 147, 28);
		panel.add(submit);
		
		JLabel lblNewLabel = new JLabel("Tips:实体路径到各自模块,代码自动创建entiy、key及持久层目录");
		lblNewLabel.setToolTipText("提示");
		lblNewLabel.setForeground(Color.MAGENTA);
		lblNewLabel.setBounds(42, 10, 382, 21);
		panel.add(lblNewLabel);
		
		JLabel label = new JLabel("表名为空,默认生成全表");
		label.setForeground(Color.MAGENTA);
		label.setBounds(70, 30, 354, 21);
		panel.add(label);
	}
	
	/**
	 * 生成实体
	 */
	private boolean genEntity(Map<String, String> fileProMap) {
		try {
			// Settings are read again from the map, not from the text fields, and each value is
			// trimmed. The required values are checked in order, and the first one that
			// StringUtil.isNull rejects stops generation with its own message.
			String pdmPath = fileProMap.get("pdmPath").trim(); //pdm路径
			String entityPath = fileProMap.get("entityPath").trim(); //实体生成路径
			String packageName = fileProMap.get("packageName").trim(); //包名头部 // com.selnovio
			String xmlPath = fileProMap.get("xmlPath").trim(); //xml文件路径
			String dataType = fileProMap.get("batisType").trim(); //batis类型
			String jdbcType = fileProMap.get("jdbcType").trim() ; //数据库类型
			String tableName = fileProMap.get("tableName").trim(); //表名

			if(StringUtil.isNull(pdmPath)){
				JOptionPane.showMessageDialog(frame,"PDM路径不能为空");
				return false;
			}
			if(StringUtil.isNull(xmlPath)){
				JOptionPane.showMessageDialog(frame,"XML路径不能为空");
				return false;
			}
			if(StringUtil.isNull(entityPath)){
				JOptionPane.showMessageDialog(frame,"实体路径不能为空");
				return false;
			}
			if(StringUtil.isNull(packageName)){
				JOptionPane.showMessageDialog(frame,"包名头部不能为空");
				return false;
			}
			if(StringUtil.isNull(dataType)){
				JOptionPane.showMessageDialog(frame,"batis类型不能为空");
				return false;
			}
			if(StringUtil.isNull(jdbcType)){
				JOptionPane.showMessageDialog(frame,"数据库类型不能为空");
				return false;
			}
			
			// Drops one trailing dot, e.g. "com.selnovio." becomes "com.selnovio".
			if(packageName.trim().endsWith(".")){
				packageName = packageName.substring(0,packageName.length()-1);
			}
			
			PdmParse pdmParse = new PdmParse();
			//pdm文件位置
			Table[] tables = pdmParse.parsePDM(pdmPath);
			//实体生成完整路径精确到各个工程
			String entityFilePath = "" ;
			//key生成完整路径精确到各个工程
			String keyFilePath = "" ;
			//持久层生成完整路径精确到各个工程
			String persistenceFilePath ="" ;
			//xml文件路径精确到各个工程
			if(!xmlPath.endsWith(File.separator)){
				xmlPath += File.separator;
			}
			if(!entityPath.endsWith(File.separator)){
				entityPath +=File.separator;
			}
			
			Table[] tabs =null;
			// A blank table name keeps every parsed table. Otherwise the names are split on
			// semicolons and matched to parsed tables by owner code and table code, ignoring case.
			if(!StringUtil.isNull(tableName)){//表名不为空 比对
				List<String> tablesList = StringUtil.getListSplitValues(tableName, ";");
				// With exactly one name, the part before the first dot is the owner and the next
				// part is the table. A name with fewer than two parts is rejected. The first
				// matching table is taken, and if none matches, tabs[0] stays null.
				if(!StringUtil.isNull(tablesList)&&tablesList.size() == 1){
					tabs = new Table[1];
					List<String> tableList = StringUtil.getListSplitValues(tablesList.get(0),".");
					if(tableList.size()<2){
						JOptionPane.showMessageDialog(frame,"表名格式不正确,请按照填写[用户名.表名]填写");
						return false;
					}
					for (Table table : tables) {
						if(table.getTableUser().getCode().toLowerCase().equals(tableList.get(0).toLowerCase())
						   &&table.getTableCode().toLowerCase().equals(tableList.get(1).toLowerCase())){
							tabs[0]=table;
							break;
						}
					}
					
				}else{
					// With several names the array has one slot per name, and i counts matches
					// across all names. Each name must split into exactly two parts. For example,
					// cif.cif_cust;cif.cif_acct gives a two-slot array filled in match order. The
					// inner scan stops once i reaches the slot count.
					tabs = new Table[tablesList.size()];
					int i = 0;
					for (String tableString : tablesList) {
						List<String> tableList = StringUtil.getListSplitValues(tableString, ".");
						if(!StringUtil.isNull(tableList)&&tableList.size() == 2){
							for (Table table : tables) {
								if(table.getTableUser().getCode().toLowerCase().equals(tableList.get(0).toLowerCase())
								   &&table.getTableCode().toLowerCase().equals(tableList.get(1).toLowerCase())){
									tabs[i]=table;
									i++;
								}
								if(i==tablesList.size()) break;
							}
						}else{
							JOptionPane.showMessageDialog(frame,"表名格式不正确,请按照填写[用户名.表名]填写");
							return false;
						}
					}
				}
			}else{
				tabs = tables;
			}
			
			// The three kinds of class go into fixed entity, key and persistence subdirectories of
			// the entity path, for example out/entity/, out/key/ and out/persistence/ where the
			// separator is a slash.
			entityFilePath = entityPath+"entity"+File.separator;
			keyFilePath = entityPath+"key"+File.separator;
			persistenceFilePath = entityPath+"persistence"+File.separator;
			//实体类的生成
			GenEntity genEntity = new GenEntity(entityFilePath, keyFilePath,
					   persistenceFilePath,dataType,packageName,jdbcType);
			//生成实体
			genEntity.genEntityFromTables(tabs);
			//生成实体主键
			genEntity.genKeyEntityFromTables(tabs);
			//生成持久层实体
			genEntity.genPersistenceEntityFromTables(tabs);
			
			// The comparison is exact and case-sensitive. Only mybatis selects the MyBatis
			// generator; any other batis type, such as ibatis or MyBatis, produces iBatis XML.
			if("mybatis".equals(dataType)){
				GenMyBatisXml genMyBatisXml=new GenMyBatisXml(xmlPath, packageName, jdbcType);
				genMyBatisXml.genXmlFromTables(tabs);
			}else{
				GenIBatisXml genIBatisXml = 	new GenIBatisXml(xmlPath,packageName,jdbcType);
				genIBatisXml.genXmlFromTables(tabs);
			}
		
		} catch (Exception e) {
			// A failure during parsing or generation is shown in a dialog and then rethrown with
			// its cause, so in that case the caller gets an exception and never a false return.
			JOptionPane.showMessageDialog(frame,"实体生成失败:"+e);
			throw new RuntimeException("实体生成失败:"+e.getMessage(),e);
		}
		return true;
	}
}
