/*
 * Runs the generator once with fixed paths. It parses a PDM model, keeps one table, writes that
 * table's entity, key and persistence classes into the given directories, and then writes its
 * MyBatis XML mapper. Every generator receives the same one-element array, so the table picked in
 * the loop drives all outputs.
 */
import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.generate.GenEntity;
import com.selnovio.autocode.generate.GenMyBatisXml;
import com.selnovio.autocode.util.PdmParse;

/**
 * 生成实体测试类
 * @description: 生成实体测试类
 */
public class Main {
	public static void main(String[] args)  {
		PdmParse pdmParse = new PdmParse();
		//pdm文件位置
		Table[] tables = pdmParse.parsePDM("D:\\SzProject\\KFATP2.0\\02Design\\2.2DetailedDesign\\database\\kfat\\cif.pdm");
		//实体生成完整路径精确到各个工程
		String entityFilePath = "F:\\BRANCH\\webtest\\src\\com\\webtest\\common\\cif\\entity\\";
		//key生成完整路径精确到各个工程
		String keyFilePath = "F:\\BRANCH\\webtest\\src\\com\\webtest\\common\\cif\\key\\";
		//持久层生成完整路径精确到各个工程
		String persistenceFilePath = "F:\\BRANCH\\webtest\\src\\com\\webtest\\common\\cif\\persistence\\";
		
		//xml文件路径精确到各个工程
		String xmlFilePath = "F:\\BRANCH\\webtest\\web\\WEB-INF\\conf\\ibatis-config\\oracle\\cif\\";
		
		String mybatisXmlFilePath="F:\\BRANCH\\webtest\\web\\WEB-INF\\conf\\mybatis-config\\oracle\\cif\\";
		//数据源
		String dataType = "mybatis";
		//表名
		String tableName = "cif.cif_cust";
		
		//分割 测试用
		Table[] tabs = new Table[1];
		// Owner code and table code are compared ignoring case, and the loop has no break, so the
		// last match wins. If nothing matches, tabs[0] stays null.
		for (Table table : tables) {
	       if(table.getTableUser().getCode().toLowerCase().equals("cif")&&table.getTableCode().toLowerCase().equals("cif_cust")){
				tabs[0]=table;
	       }
		}
		//包名根据项目配置
		String formalPackageName = "com.selnovio";
		//实体类的生成
		GenEntity genEntity = new GenEntity(entityFilePath, keyFilePath,
				   persistenceFilePath,dataType,formalPackageName,"oracle");
		//生成实体
		genEntity.genEntityFromTables(tabs);
		//生成实体主键
		genEntity.genKeyEntityFromTables(tabs);
		//生成持久层实体
		genEntity.genPersistenceEntityFromTables(tabs);
		
		// Writes into the mybatis-config directory, using the same package head and oracle
		// database type as the entity step.
		GenMyBatisXml genMyBatisXml=new GenMyBatisXml(mybatisXmlFilePath, formalPackageName, "oracle");
		genMyBatisXml.genXmlFromTables(tabs);
		
		System.out.println("生成成功");
	}
}
